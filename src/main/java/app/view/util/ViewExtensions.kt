/*
 * Each function forwards its receiver to the ViewHelpers method of the same name as the first
 * argument, followed by its own parameters in the same order, and returns what that method
 * returns, so no logic lives here. Most receivers are nullable, which lets callers write
 * maybeView.setGone() without a null check; how a null view is handled is up to ViewHelpers.
 */
package app.view.util

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

// The ViewHelpers view helpers in the extension form that Kotlin callers import from this package.

fun View?.setVisible() = ViewHelpers.setVisible(this)
fun View?.setGone() = ViewHelpers.setGone(this)
fun View?.setInvisible() = ViewHelpers.setInvisible(this)
fun View?.setVisibleOrGone(flag: Boolean) = ViewHelpers.setVisibleOrGone(this, flag)
fun View?.setVisibleOrInvisible(flag: Boolean) = ViewHelpers.setVisibleOrInvisible(this, flag)
fun View?.setEnabledSafe(enabled: Boolean?) = ViewHelpers.setEnabledSafe(this, enabled)
fun View?.setPaddingDp(left: Float?, top: Float?, right: Float?, bottom: Float?) =
    ViewHelpers.setPaddingDp(this, left, top, right, bottom)
fun RecyclerView?.addDivider(colorDrawable: Drawable?) = ViewHelpers.addDivider(this, colorDrawable)
fun ViewGroup?.applyWindowInsets() = ViewHelpers.applyWindowInsets(this)
fun ViewGroup?.collapseView(duration: Long) = ViewHelpers.collapseView(this, duration)
fun ViewGroup?.expandView(duration: Long) = ViewHelpers.expandView(this, duration)
/**
 * One of two extensions here with a non-null receiver, so it cannot be called on a nullable view
 * without a check first.
 */
fun View.getLayoutInflater(): LayoutInflater = ViewHelpers.getLayoutInflater(this)
fun View?.setBackgroundColorRes(colorRes: Int) = ViewHelpers.setBackgroundColorRes(this, colorRes)
fun View?.setBackgroundDrawableRes(drawableRes: Int) = ViewHelpers.setBackgroundDrawableRes(this, drawableRes)
/**
 * Non-null receiver, unlike the colour and drawable background setters above it.
 */
fun View.setBackgroundTintRes(colorRes: Int) = ViewHelpers.setBackgroundTintRes(this, colorRes)
fun TextView?.setHighlightedText(html: String?, highlight: String?, colorRes: Int, underline: Boolean) =
    ViewHelpers.setHighlightedText(this, html, highlight, colorRes, underline)
fun View?.setOnClickAction(listener: () -> Unit) = ViewHelpers.setOnClickAction(this, listener)
fun TextView?.setTextOnly(text: String?) = ViewHelpers.setTextOnly(this, text)
fun TextView?.setTextOrHide(text: String?) = ViewHelpers.setTextOrHide(this, text)
