/*
 * Writes the view model's products to a semicolon-separated CSV file in app-private storage and
 * then shares that file. `run` first empties any file with the same dated name and opens it again
 * for writing. It builds a header row from three localized strings and one row per product. The
 * text is assembled in memory and written in one go. Sharing is launched on the main dispatcher,
 * and it reads the file back by the name stored in `fileName`.
 */
package inventory

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.core2.CsvData
import app.core2.CsvDataList
import app.core2.CsvHeaderData
import app.util3.CommonUtils
import eu.galdarex.bgrouplibrary.activities.scanner.InventoryScannerDetailActivity
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import kotlinx.coroutines.launch
import java.io.File
import java.io.OutputStreamWriter
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale

internal class ExportInventoryCsv(
    private val activity: InventoryScannerDetailActivity,
    private val viewModel: InventoryViewModel,
) {
    /**
     * Set by `run` before anything is written, and read again by the share coroutine to locate the
     * file under `filesDir`.
     */
    private var fileName: String = ""

    suspend fun run() {
        val locale = Locale.GERMANY
        val calendar = GregorianCalendar()
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", locale).apply {
            timeZone = calendar.timeZone
        }
        val dateStr = dateFormat.format(calendar.time)
        // Produces names of the form "Inventory_dd-MM-yyyy.csv", so exports made on the same day
        // reuse one file name.
        fileName = StringBuilder()
            .append("Inventory_")
            .append(dateStr)
            .append(".csv")
            .toString()

        // Clear any earlier export with the same name before writing
        activity.openFileOutput(fileName, Context.MODE_PRIVATE)?.apply {
            val writer = OutputStreamWriter(this)
            writer.write("")
            writer.flush()
            writer.close()
        }

        // This second stream receives the CSV text, and the writer wrapping it closes it
        // afterwards.
        val outputStream = activity.openFileOutput(fileName, Context.MODE_PRIVATE)
        val headerData = CsvHeaderData(
            listOf(
                LocalizationManager.localize("inventory_share_csv_header_article_number").toString(),
                LocalizationManager.localize("inventory_share_csv_header_article_name").toString(),
                LocalizationManager.localize("inventory_share_csv_header_article_amount").toString(),
            )
        )
        val csvRows = mutableListOf<CsvData>()
        viewModel.productList.products?.forEach { each ->
            val code = each.code
            val name = each.name
            val inventoryAmount = each.inventoryAmount
            val amount = inventoryAmount
            csvRows.add(CsvData(amount, code, name))
        }
        val dataList = CsvDataList(ArrayList(csvRows))
        val args = arrayOf<Any?>(outputStream, headerData, dataList)
        // The file is written only when the stream, header and rows are all non-null, but sharing
        // is launched either way.
        if (!args.contains(null)) {
            val joiner = StringBuilder()
            var idx = 0
            // Each header is followed by ';' except the one at the last index, which ends the
            // line, so three headers give "a;b;c\n".
            headerData.headers!!.filterNotNull().forEach {
                joiner.append(it)
                if (idx != headerData.headers!!.lastIndex) {
                    joiner.append(";")
                } else {
                    joiner.append("\n")
                }
                idx++
            }
            // Every row is written as article number, name and amount, each passed through
            // `csvField`.
            dataList.list.filterIsInstance<CsvData>().forEach {
                joiner.append(csvField(it.articleNumber))
                joiner.append(";")
                joiner.append(csvField(it.articleName))
                joiner.append(";")
                joiner.append(csvField(it.amount))
                joiner.append("\n")
            }
            val csvFile = joiner.toString()
            val writer = OutputStreamWriter(outputStream)
            writer.write(csvFile)
            writer.close()
        }
        // Sharing runs on the main dispatcher after the write has finished, and it reads the same
        // `filesDir` file that `openFileOutput` created.
        viewModel.viewModelScope.launch(viewModel.mainContext) {
            CommonUtils.shareFile(activity, File(activity.filesDir, fileName), "text/csv")
        }
    }

    /**
     * Quotes a field only when it contains ';', a line break or '"', and doubles any inner quotes,
     * so Nut "M6" becomes "Nut ""M6""". A null value becomes the text "null".
     */
    private fun csvField(value: Any?): String {
        val text = value.toString()
        return if (text.contains(';') || text.contains('\n') || text.contains('\r') || text.contains('"')) {
            "\"" + text.replace("\"", "\"\"") + "\""
        } else {
            text
        }
    }
}
