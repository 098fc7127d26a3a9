package scanner

/** What the scanner looks for in the camera picture: barcodes or printed article numbers. */
enum class ScanMode {
    BARCODE,
    TEXT,
}
