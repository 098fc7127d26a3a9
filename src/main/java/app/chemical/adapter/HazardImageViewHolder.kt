package app.chemical.adapter

import app.addresses.adapter.BaseItemViewHolder
import eu.galdarex.bgrouplibrary.views.ImageViewProgress

/** One hazard pictogram of HazardImageAdapter: the holder's view is the image with its progress. */
class HazardImageViewHolder(val progress: ImageViewProgress) : BaseItemViewHolder(progress)
