/*
 * Finds views under one root view, with the integer given at construction selecting what is found.
 * Modes 0 and 1 build complete binding objects: each required child is checked by ID, and a
 * NullPointerException names the first one missing. Every other mode returns a single view from
 * findViewById, which may be null. InvoiceViewHolder passes an instance in mode 0 to lazy, so its
 * InvoiceViewBinding is built on first access.
 */
package app.invoice.ui

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.CheckBoxFontBinding
import app.binding.InvoiceViewBinding
import androidx.viewbinding.ViewBindings
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.CustomProgressBar
import eu.galdarex.bgrouplibrary.views.CutCornerView
import eu.galdarex.bgrouplibrary.views.IconTextButton
import eu.galdarex.bgrouplibrary.views.PriceProgress
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.ThumbnailView

/**
 * Implementing () -> Any? lets an instance be passed straight to lazy(); callers cast the untyped
 * result to the type their mode produces.
 */
class ViewFinder(val binding: View, private val whenId: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Any whenId outside 0 to 13, including negatives, falls to the last branch.
        return when (whenId) {
            0 -> {
                // Each lookup is nested in the previous one's let, so a null at any step skips the
                // rest and reaches the elvis branch below.
                fun viewBinding(view: View): InvoiceViewBinding {
                    // Tracks the view currently looked up, for the error message
                    var id = R.id.barrier
                    // The barrier is not passed to InvoiceViewBinding, but a missing barrier still
                    // stops the build.
                    return ViewBindings.findChildViewById<Barrier>(
                        view,
                        id
                    )?.let {
                        // Reassigning id before each lookup keeps it on the child being searched,
                        // so if this lookup fails the error names btnInvoice.
                        id = R.id.btnInvoice
                        ViewBindings.findChildViewById<IconTextButton?>(
                            view,
                            id
                        )?.let { btnInvoice ->
                            id = R.id.btnOrder
                            ViewBindings.findChildViewById<IconTextButton?>(view, id)
                                ?.let { btnOrder ->
                                    val button = view as CutCornerView
                                    id = R.id.invoiceDay
                                    ViewBindings.findChildViewById<TextView?>(view, id)
                                        ?.let { invoiceDay ->
                                            id = R.id.invoiceId
                                            ViewBindings.findChildViewById<TextView?>(view, id)
                                                ?.let { invoiceId ->
                                                    id = R.id.invoiceMonth
                                                    ViewBindings.findChildViewById<TextView?>(
                                                        view,
                                                        id
                                                    )?.let { invoiceMonth ->
                                                        id = R.id.invoiceTime
                                                        ViewBindings.findChildViewById<TextView?>(
                                                            view,
                                                            id
                                                        )?.let { invoiceTime ->
                                                            id = R.id.invoiceYear
                                                            ViewBindings.findChildViewById<TextView?>(
                                                                view,
                                                                id
                                                            )?.let { invoiceYear ->
                                                                id = R.id.orderIdLabel
                                                                // The binding is built only once orderIdLabel, the
                                                                // last of nine lookups, is found.
                                                                ViewBindings.findChildViewById<TextView?>(
                                                                    view,
                                                                    id
                                                                )?.let { orderIdLabel ->
                                                                    InvoiceViewBinding(
                                                                        button,
                                                                        btnInvoice,
                                                                        btnOrder,
                                                                        invoiceDay,
                                                                        invoiceId,
                                                                        invoiceMonth,
                                                                        invoiceTime,
                                                                        invoiceYear,
                                                                        orderIdLabel
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                        }
                                }
                        }
                    } ?: run {
                        run {
                            // id holds the last ID tried; if invoiceMonth is absent, for example,
                            // the message carries that view's resource name.
                            val missingId: String =
                                view.getResources().getResourceName(id)
                            throw NullPointerException("Missing required view with ID: ".plus(missingId))
                        }
                    }
                }

                // Each invoke repeats every lookup, so reusing the binding is left to the lazy
                // wrapper.
                viewBinding(
                    binding
                )
            }

            1 -> {
                // Same pattern with two children under a ConstraintLayout root: a checkbox, then a
                // label.
                fun viewBinding(view: View): CheckBoxFontBinding {
                    var id = R.id.checkbox
                    // A missing checkbox fails while id still holds the checkbox resource.
                    return ViewBindings.findChildViewById<AppCompatCheckBox>(view, id)?.let { checkbox ->
                        id = R.id.label
                        // If the label is missing, id already names it, so the error reports the
                        // label rather than the checkbox.
                        ViewBindings.findChildViewById<TextViewFont>(view, id)?.let { label ->
                            CheckBoxFontBinding(view as ConstraintLayout, checkbox, label)
                        }
                    } ?: run {
                        run {
                            val missingId: String =
                                view.getResources().getResourceName(id)
                            throw NullPointerException("Missing required view with ID: ".plus(missingId))
                        }
                    }
                }

                viewBinding(
                    binding
                )
            }

            // Modes 2 to 13 do a single findViewById with no missing-view check, and a null result
            // goes back to the caller unchanged.
            2 -> binding.findViewById<TextView>(R.id.text_view_in_view_finder)
            3 -> binding.findViewById<TextView>(R.id.text_view_in_view_finder_view_finder)
            4 -> binding.findViewById<TextView>(R.id.text_view_in_view_finder_view_finder_2)
            5 -> binding.findViewById<CustomProgressBar>(R.id.invoicePriceBar)
            6 -> binding.findViewById<RelativeLayout>(R.id.invoiceProgress)
            7 -> binding.findViewById<CustomProgressBar>(R.id.invoiceProgressBar)
            8 -> binding.findViewById<AppCompatImageView>(R.id.invoiceProgressCheck)
            9 -> binding.findViewById<TextViewFont>(R.id.text_view_font_in_view_finder)
            10 -> binding.findViewById<TextView>(R.id.invoiceValue)
            11 -> binding.findViewById<ThumbnailView>(R.id.invoiceView)
            12 -> binding.findViewById<PriceProgress>(R.id.invoicesPriceLoader)
            13 -> binding.findViewById<TextView>(R.id.invoicesPriceProgress)
            else -> binding.findViewById<TextViewFont>(R.id.text_view_font_in_view_finder_view_finder)
        }
    }
}
