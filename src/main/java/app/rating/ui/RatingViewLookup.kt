/*
 * Looks up one view of the rating creator screen per instance, and kind picks the view: the star
 * picker, the name field, the title field, or, for any other kind, the description text view.
 */
package app.rating.ui

import android.widget.EditText
import android.widget.TextView
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.rating.ProductRatingCreator
import eu.galdarex.bgrouplibrary.activities.rating.StarRatingPicker

internal class RatingViewLookup(val creator: ProductRatingCreator, val kind: Int): kotlin.Function0<Any?>{

    companion object{
        const val NAME_ET = 0
        const val TITLE_ET = 1
        const val STAR_RATING_PICKER = 2
    }

    /**
     * findViewById returns null if the id is not in the current layout, so invoke this only after
     * the content view is set.
     */
    override fun invoke(): Any? {
        return when(kind){
             STAR_RATING_PICKER -> creator.findViewById<StarRatingPicker>(R.id.starRatingPicker)
             NAME_ET -> creator.findViewById<EditText>(R.id.rating_name)
             TITLE_ET -> creator.findViewById<EditText>(R.id.rating_title)
             else -> creator.findViewById<TextView>(R.id.rating_description)
        }
    }
}
