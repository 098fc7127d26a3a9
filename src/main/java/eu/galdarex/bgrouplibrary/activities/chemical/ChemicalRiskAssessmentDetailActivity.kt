/*
 * Shows one chemical risk assessment, passed in the intent as JSON, as a flat list of typed rows
 * in a RecyclerView. onCreate decodes the extra into riskAssessment and calls loadDetails, which
 * clears the adapter and rebuilds every row from that data, then submits the list once. The
 * product category selector row gets the same adapter and a callback that calls loadDetails again.
 * Which of the three supportive product lists is shown depends on adapter.tag, with
 * getProtectionCategory as the fallback. The options menu lists the assigned employees in a
 * dialog.
 */
package eu.galdarex.bgrouplibrary.activities.chemical

import app.binding.ActivityChemicalRiskAssessmentDetailBinding

import app.ui4.ToolbarActivity

import app.adapter.MultiTypeAdapter
import app.adapter.DualKeyItem
import app.adapter.OptionKey
import app.adapter.ArticleGroupItem
import app.adapter.PersonalProtectiveItem
import app.adapter.FlaggedKeyItem
import app.adapter.KeyedItem
import app.adapter.NamedKeyedItem
import app.adapter.ProductItem

import app.support.DecoderSupport

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.chemical.RiskAssessmentData
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

import app.list.DividerItem
import app.list.SpacerItem

class ChemicalRiskAssessmentDetailActivity : ToolbarActivity() {

    /**
     * Stays null when the intent has no JSON extra or an empty one; loadDetails then leaves the
     * list empty.
     */
    var riskAssessment: RiskAssessmentData? = null
    /**
     * The same instance is passed to ArticleGroupItem, and loadDetails reads its tag as the chosen
     * product category.
     */
    val adapter = MultiTypeAdapter(0)

    companion object {
        private const val DEFAULT_FLAG = 0

        // Puts a divider above and below the item, then a spacer unless index is the last of list.
        // For a list of three, spacers follow indices 0 and 1 but not 2. A null list always gets
        // the spacer.
        private fun addProductRows(
            item: ProductItem, index: Int, list: List<*>?, data: ArrayList<Any>,
        ) {
            data.add(DividerItem("0"))
            data.add(item)
            data.add(DividerItem("0"))
            if (list == null || index != list.lastIndex) {
                data.add(SpacerItem("2"))
            }
        }

        private fun addBooleanRow(
            tag: String, label: String, value: Boolean?, data: ArrayList<Any>,
        ) {
            // Only a null value hides the row; false still adds a row with its spacer.
            value ?: return
            data.add(FlaggedKeyItem(tag, label, value))
            data.add(SpacerItem("2"))
        }

        private fun addTextRow(tag: String, label: String, text: String?, data: ArrayList<Any>) {
            // A null or empty text adds neither the row nor its spacer; whitespace-only text is
            // still shown.
            text ?: return
            if (text.isEmpty()) return
            data.add(NamedKeyedItem(tag, label, text))
            data.add(SpacerItem("2"))
        }
    }

    override fun getErrorDialogCode(): Int = R.string.error_persistance

    override fun getScreenTitle(): String =
        LocalizationManager.localize("chemical_database_title").toString()

    override fun getContainerId(): Int = R.id.chemicalDetailActivityContainer
    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding becomes backgroundHelper and the content view before super.onCreate runs, so
        // the base class setup finds the layout in place.
        val binding = ActivityChemicalRiskAssessmentDetailBinding.inflate(layoutInflater)
        backgroundHelper = binding
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The assessment arrives as a JSON string under this key, not as a parcelable.
        val details = intent.getStringExtra("RISK_ASSESSMENT")
        val layoutManager = LinearLayoutManager(this)
        // The adapter is attached while still empty; loadDetails fills it at the end of onCreate.
        binding.textRowsList.adapter = adapter
        binding.textRowsList.layoutManager = layoutManager
        // Gson throws on malformed JSON, and that exception is not caught here.
        if (!details.isNullOrEmpty()) {
            riskAssessment = Gson().fromJson(details, RiskAssessmentData::class.java)
        }
        loadDetails()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.show_assigned_employees_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_show_assigned_employees -> {
                // A null assessment or a null assignedTo gives an empty list, so the dialog then
                // shows the no-employees message.
                val assignedEmployees = riskAssessment?.assignedTo?.toMutableList() ?: mutableListOf()
                val names = mutableListOf<String>()
                // The localized heading is the first item of the dialog list itself, not a dialog
                // title.
                names.add(LocalizationManager.localize("chemical_database_assigned_employees").toString())
                if (assignedEmployees.isEmpty()) {
                    names.add(
                        LocalizationManager.localize(LocalizationManager.localize("chemical_database_no_assigned_employees_to_risk_assessment")
                            .toString())
                            .toString()
                    )
                } else {
                    assignedEmployees.forEach {
                        // Null entries and employees without a name are skipped, so a non-empty
                        // list can still show only the heading.
                        if (it?.name != null) {
                            names.add(it.name!!)
                        }
                    }
                }
                AlertDialog.Builder(this).apply {
                    // No click listener is passed, so picking an entry runs no action of this
                    // screen.
                    setItems(names.toTypedArray(), null)
                }.create().show()
            }

            android.R.id.home -> {
                finish()
            }
        }
        // Returns true for every item id, including ones handled by neither branch.
        return true
    }

    /**
     * Clears first, so a null assessment leaves an empty screen. It can be called repeatedly,
     * since each call rebuilds the whole list from riskAssessment and the current adapter.tag.
     */
    fun loadDetails() {
        adapter.clearItems()
        val data = riskAssessment ?: return
        val values = ArrayList<Any>()
        // The header row with name and risk indicator is always the first row.
        values.add(DualKeyItem(data.assessmentName, data.riskIndicator))
        var text = LocalizationManager.localize("chemical_riskassessment_details_origin").toString()
        val origin = data.origin
        // Shows the origin name and falls back to its uid. With no origin, or with both null, the
        // row is skipped.
        var preview = origin?.name ?: origin?.uid
        addTextRow("2", text, preview, values)
        text = LocalizationManager.localize("chemical_riskassessment_details_description")
            .toString()
        addTextRow("3", text, data.description, values)
        // The header and the assessment product rows appear only when that list has at least one
        // entry.
        if (!data.assessmentProducts.isNullOrEmpty()) {
            text = LocalizationManager.localize("chemical_riskassessment_details_header_assessment_products")
                .toString()
            values.add(KeyedItem("4", text))
            data.assessmentProducts?.forEachIndexed { index, product ->
                addProductRows(
                    ProductItem(product, "4a"),
                    index,
                    data.assessmentProducts,
                    values
                )
            }
        }
        text =
            LocalizationManager.localize("chemical_riskassessment_details_header_supportive_products")
                .toString()
        // This header is added even when all three supportive lists are empty.
        values.add(KeyedItem("5", text))
        val initialSelectionIndex = getProtectionCategory()
        var selection: Map<OptionKey, Boolean>
        if (riskAssessment == null) {
            selection = mapOf(
                OptionKey.ONE to false,
                OptionKey.TWO to false,
                OptionKey.THREE to false
            )
        } else {
            // Each key is true when its list has entries. For example, with only first aid
            // products filled, the map is ONE false, TWO true, THREE false.
            selection = mapOf(
                OptionKey.ONE to !riskAssessment?.personalProtectiveProducts.isNullOrEmpty(),
                OptionKey.TWO to !riskAssessment?.firstAidProducts.isNullOrEmpty(),
                OptionKey.THREE to !riskAssessment?.wasteHandlingProducts.isNullOrEmpty(),
            )
        }
        // The selector starts at the first filled category and carries the callback that rebuilds
        // the whole list.
        values.add(ArticleGroupItem(initialSelectionIndex, selection, adapter, {
            loadDetails()
        }))
        // The category chosen in the adapter wins; without a choice the first filled category is shown
        data.personalProtectiveProducts?.forEachIndexed { index, product ->
            if (adapter.tag as OptionKey? != null) {
                // With a category chosen, the personal protective rows appear only for ONE; each
                // list runs the same test for its own key.
                if (adapter.tag as OptionKey? == OptionKey.ONE) {
                    addProductRows(
                        PersonalProtectiveItem(product, "5b"),
                        index,
                        data.personalProtectiveProducts,
                        values
                    )
                }
            } else if (getProtectionCategory() == OptionKey.ONE) {
                addProductRows(
                    PersonalProtectiveItem(product, "5b"),
                    index,
                    data.personalProtectiveProducts,
                    values
                )
            }
        }
        data.firstAidProducts?.forEachIndexed { index, product ->
            if (adapter.tag as OptionKey? != null) {
                // First aid products are converted by DecoderSupport so they can use the same
                // PersonalProtectiveItem row, tagged "5c".
                if (adapter.tag == OptionKey.TWO) {
                    addProductRows(
                        PersonalProtectiveItem(
                            DecoderSupport.toPersonalProtectiveProduct(product),
                            "5c"
                        ),
                        index,
                        data.firstAidProducts,
                        values
                    )
                }
            } else if (getProtectionCategory() == OptionKey.TWO) {
                // Without a chosen tag, the fallback decides. For example, an empty protective
                // list and two first aid products give TWO, so two first aid rows are added.
                addProductRows(
                    PersonalProtectiveItem(
                        DecoderSupport.toPersonalProtectiveProduct(product),
                        "5c"
                    ),
                    index,
                    data.firstAidProducts,
                    values
                )
            }
        }
        // Waste handling products go through the same conversion and choice rules, tagged "5d".
        data.wasteHandlingProducts?.forEachIndexed { index, product ->
            if (adapter.tag as OptionKey? != null) {
                if (adapter.tag == OptionKey.THREE) {
                    addProductRows(
                        PersonalProtectiveItem(
                            DecoderSupport.toPersonalProtectiveProduct(product),
                            "5d"
                        ),
                        index,
                        data.wasteHandlingProducts,
                        values
                    )
                }
            } else if (getProtectionCategory() == OptionKey.THREE) {
                addProductRows(
                    PersonalProtectiveItem(
                        DecoderSupport.toPersonalProtectiveProduct(product),
                        "5d"
                    ),
                    index,
                    data.wasteHandlingProducts,
                    values
                )
            }
        }
        // The additional information header is always added, even if every row below it is
        // skipped.
        text =
            LocalizationManager.localize("chemical_riskassessment_details_header_additional_information")
                .toString()
        values.add(KeyedItem("6", text))
        text =
            LocalizationManager.localize("chemical_riskassessment_details_additional_information_frequency")
                .toString()
        addTextRow("7", text, data.frequency, values)
        text =
            LocalizationManager.localize("chemical_riskassessment_details_additional_information_duration")
                .toString()
        addTextRow("8", text, data.duration, values)
        text =
            LocalizationManager.localize("chemical_riskassessment_details_additional_information_quantity_per_case")
                .toString()
        addTextRow("9", text, data.quantityPerCase, values)
        text =
            LocalizationManager.localize("chemical_riskassessment_details_additional_information_assessment_method")
                .toString()
        addTextRow("10", text, data.assessmentMethod, values)
        text =
            LocalizationManager.localize("chemical_riskassessment_details_additional_information_substitution")
                .toString()
        addTextRow("11", text, data.substitution, values)
        text =
            LocalizationManager.localize("chemical_riskassessment_details_additional_information_instructional_needs")
                .toString()
        addTextRow("12", text, data.instructionalNeeds, values)
        text =
            LocalizationManager.localize("chemical_riskassessment_details_additional_information_encapsulation_possible")
                .toString()
        // The yes/no rows follow the free-text rows and use tags "13" to "17".
        addBooleanRow("13", text, data.encapsulationPossible, values)
        text =
            LocalizationManager.localize("chemical_riskassessment_details_additional_information_ventilation_available")
                .toString()
        addBooleanRow("14", text, data.ventilationAvailable, values)
        text =
            LocalizationManager.localize("chemical_riskassessment_details_additional_information_other_users_affected")
                .toString()
        addBooleanRow("15", text, data.otherUsersAffected, values)
        text =
            LocalizationManager.localize("chemical_riskassessment_details_additional_information_hygiene")
                .toString()
        addBooleanRow("16", text, data.hygiene, values)
        text =
            LocalizationManager.localize("chemical_riskassessment_details_additional_information_medical_experience")
                .toString()
        addBooleanRow("17", text, data.medicalExperience, values)
        // A read-only copy of the built rows is handed to the adapter in a single submit.
        adapter.submitList(values.toList())
    }

    // First category that has any products, or null when all are empty
    private fun getProtectionCategory(): OptionKey? {
        // Checks the lists in a fixed order: protective, then first aid, then waste handling. With
        // protective empty, first aid null and waste holding one product, the result is THREE.
        riskAssessment ?: return null
        return if (riskAssessment?.personalProtectiveProducts != null &&
            riskAssessment?.personalProtectiveProducts!!.isNotEmpty()
        ) {
            OptionKey.ONE
        } else {
            if (riskAssessment?.firstAidProducts != null && riskAssessment?.firstAidProducts!!.isNotEmpty()) {
                OptionKey.TWO
            } else {
                if (riskAssessment?.wasteHandlingProducts != null && riskAssessment?.wasteHandlingProducts!!.isNotEmpty()) {
                    OptionKey.THREE
                } else {
                    null
                }
            }
        }
    }
}
