package presenters

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.scope.MultiDelegate
import eu.galdarex.bgrouplibrary.repository.PriceRepository
import eu.galdarex.bgrouplibrary.tools.ViewModelSource

/**
 * Presenter of the quick article add field: the suggestion requests go through the price
 * repository, the cart upload through source, both observed with owner's lifecycle; results go to
 * changeListener.
 */
class ConsentSetupParams(context: Context, @JvmField val owner: LifecycleOwner, @JvmField val source: ViewModelSource) {

    @JvmField
    var changeListener: MultiDelegate? = null

    @JvmField
    val priceRepository: PriceRepository = PriceRepository.getInstance(context)
}
