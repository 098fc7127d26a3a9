package eu.galdarex.bgrouplibrary.fragments.scanner

import android.os.Bundle
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.fragments.GenericBindeFragment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

/**
 * The popup that confirms a product ("PRODUCT") put on the inventory list: its name over the
 * inventory confirmation, with the vibration "VIBRATE" asks for.
 */
class InventoryBindeFragment : GenericBindeFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        val product = args.getSerializable("PRODUCT") as Product?
        args.putString("arg.title", product?.name)
        args.putString("arg.message", LocalizationManager.localizeWithArgs("inventory_toast_add_all", 1).toString())
    }
}
