package eu.galdarex.bgrouplibrary.data.search

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A step of the search advisor: its texts, whether it shows, and the answers, each with the search
 * parameters it adds and the questions that follow it.
 */
class AdvisorQuestion(
    @SerializedName("visible") val isVisible: Boolean = false,
    val textData: TextData? = null,
    val answers: List<Answer>? = null
) : Serializable {

    class TextData(val headline: String? = null, val desc: String? = null, val img: String? = null) : Serializable

    class Answer(
        val id: String = "",
        val params: String? = null,
        val textData: TextData = TextData(),
        val questions: List<AdvisorQuestion>? = null
    ) : Serializable
}
