package app.order

import eu.galdarex.bgrouplibrary.repository.ScanRepository

/** Holds the scan repository whose database DeferredLookup's kind 0 hands out. */
class DatabaseHolder(@JvmField val source: ScanRepository)
