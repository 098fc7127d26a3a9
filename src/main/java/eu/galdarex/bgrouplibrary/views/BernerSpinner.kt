/*
 * Wraps a titled spinner layout. A string ArrayAdapter feeds the spinner, clicks on the
 * surrounding row open it, and the setters route selection callbacks, data and the title key to
 * the inflated views.
 */
package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatSpinner
import eu.galdarex.bgrouplibrary.R

class BernerSpinner(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    private val titleText: TextViewFont
    val spinner: AppCompatSpinner
    private val adapter: ArrayAdapter<String>

    fun setOnItemSelectedListener(onItemSelectedListener: AdapterView.OnItemSelectedListener) {
        spinner.onItemSelectedListener = onItemSelectedListener
    }

    /** [listener] gets the selected row's view, its position and its id. */
    fun setOnItemSelectedListener(listener: (View?, Int, Long) -> Unit) {
        // The nothing-selected case is ignored, so only onItemSelected reaches the lambda.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = listener(view, position, id)
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    fun setSpinnerData(data: List<String>) {
        val arrayAdapter = adapter
        // Replaces all rows. By default ArrayAdapter notifies the spinner on clear and on addAll,
        // so no extra refresh call is needed.
        arrayAdapter.clear()
        arrayAdapter.addAll(data)
    }

    fun getSelectedItemPosition(): Int {
        return spinner.selectedItemPosition
    }

    fun setTitleTextKey(textKey: String) {
        titleText.setTextByKey(textKey)
    }

    fun getSelectedSpinnerData(): String {
        // With no data, selectedItem is null and this cast throws.
        return spinner.selectedItem as String
    }

    companion object {
        const val DEFAULT_SELECTION = 0
    }

    init {
        // Passing only one layout makes the adapter use it for the closed spinner and for the
        // dropdown rows.
        adapter = ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item)
        val inflater = LayoutInflater.from(context).inflate(R.layout.view_berner_spinner, this, true)
        titleText = inflater.findViewById(R.id.berner_spinner_title)
        spinner = inflater.findViewById(R.id.spinner)
        // Forwards clicks on the container, so tapping anywhere on the row opens the spinner.
        inflater.findViewById<ViewGroup>(R.id.ll_spinner).setOnClickListener { spinner.performClick() }
        spinner.setAdapter(adapter)
    }
}
