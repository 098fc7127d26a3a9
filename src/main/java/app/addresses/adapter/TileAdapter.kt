/*
 * Feeds dashboard tile groups to a list and creates the holders that show them. submitTiles
 * filters the groups, evens out their count with the info tile and enqueues them as TileListItem
 * rows. getItemViewType then picks layout 408 or 407 for each row, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder binds RotatingTileViewHolder directly. mainHandler runs on
 * the main looper, and the rotating holders post their tile rotation to it.
 */
package app.addresses.adapter

import eu.galdarex.bgrouplibrary.R

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import app.dashboard.tiles.CustomerMenuTiles
import app.dashboard.tiles.Tile
import app.dashboard.tiles.TileList
import app.list.ListItemAdapter
import recycler.BaseViewHolder

class TileAdapter(
    val onAdapterItemClickListener: ItemListener
) : ListItemAdapter() {

    var loading: Boolean = false
    var pendingRefresh: Boolean = false
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Left empty, so the onLoadFailed calls that ActionClickListener types 5 and 6 route to this
     * adapter do nothing.
     */
    override fun onLoadFailed(id: String?) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            407 -> {
                RotatingTileViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.tile_item3, null, false))
            }

            408 -> {
                TileViewHolder(
                    this,
                    LayoutInflater.from(parent.context).inflate(R.layout.tile_wrapper_item, null, false)
                )
            }

            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    /**
     * Groups whose first tile has items use the wrapper layout (408). All others, including a
     * null result, use 407.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is TileListItem -> {
                val tile = (items[position] as TileListItem).tileGroup.firstOrNull()
                if (tile?.items != null) {
                    408
                } else {
                    407
                }
            }

            else -> super.getItemViewType(position)
        }
    }

    /**
     * Only RotatingTileViewHolder is bound here. TileViewHolder goes through the base class.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is RotatingTileViewHolder -> {
                items[position].let { holder.bindItem(it as TileListItem) }
            }

            else -> super.onBindViewHolder(holder, position)
        }
    }

    fun submitTiles(list: CustomerMenuTiles, selected: Boolean, lastLoadedMap: Set<Int>) {
        val pageIndices = mutableListOf<TileList>()
        val orderedValues = list.tiles
            .filter {
                // A group is kept when it is available and, unless lastLoadedMap is empty, its
                // pageIndex is in lastLoadedMap.
                it.available && (lastLoadedMap.isEmpty() || lastLoadedMap.contains(it.pageIndex))
            }

        pageIndices.addAll(orderedValues)

        val infoTile = list.getInfoTile()
        // An odd number of tiles is evened out with the info tile.
        val shouldAddInfoTile = pageIndices.size % 2 != 0

        // Example: 5 kept groups without the info tile become 6, and 5 that include it become 4.
        // An even count stays as it is.
        if (shouldAddInfoTile) {
            if (pageIndices.contains(infoTile)) {
                pageIndices.remove(infoTile)

            } else {
                pageIndices.add(infoTile)
            }
        }
        // The same selected flag goes to every row, so all tiles show skeletons or all show
        // content.
        val items = pageIndices.map { TileListItem(it, selected) }

        this.enqueueList(items)
    }
}
