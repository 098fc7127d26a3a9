package app.adapter

import android.view.View

/** Holds a protective equipment row, which shows like a product row. */
class SimpleViewHolder(view: View) : ProductViewHolder(view)
