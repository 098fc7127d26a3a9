/*
 * Function object that rebuilds the view model's mediatorLive pair when one input changes. Kind 0
 * takes a HierarchicalOrganizationEntry as the new first element and keeps liveDataB's current
 * value. Any other kind takes a String as the new second element and keeps liveDataA's value.
 */
package chemical.viewmodel

import eu.galdarex.bgrouplibrary.data.db.chemical.HierarchicalOrganizationEntry
import kotlin.jvm.internal.Lambda

class HierarchyLoadLambda(
    val viewModel: OrganizationViewModel,
    val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val first = value as HierarchicalOrganizationEntry?
                val vm = viewModel
                vm.mediatorLive.value = Pair(
                    first,
                    vm.liveDataB.value
                )
            }

            else -> {
                val second = value as String?
                val vm = viewModel
                vm.mediatorLive.value = Pair(
                    vm.liveDataA.value,
                    second
                )
            }
        }
    }
}
