package app.ui3

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion

/**
 * An answer row of a product advisor step.
 */
class AnswerItem(id: String, val answer: AdvisorQuestion.Answer) : ListItem(id)
