/*
 * Function object that asks the view model's repository for organizations matching the query: kind
 * 0 selects Category.USER and any other kind Category.DEPARTMENT. The input must be a Pair, and
 * its second element, a String or null, is passed on.
 */
package chemical.viewmodel

import eu.galdarex.bgrouplibrary.data.db.chemical.Category
import kotlin.jvm.internal.Lambda

class CategoryQueryLambda(
    val viewModel: OrganizationViewModel,
    val query: String,
    val kind: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        val holder = input as Pair<*, *>

        return when (kind) {
            0 -> viewModel.repository.getOrganizations(
                query,
                Category.USER,
                holder.second as String?
            )

            else -> viewModel.repository.getOrganizations(
                query,
                Category.DEPARTMENT,
                holder.second as String?
            )
        }
    }
}
