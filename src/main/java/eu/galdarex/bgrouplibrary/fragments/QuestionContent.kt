/*
 * Holds one advisor step: its number, the query text and an optional question.
 */
package eu.galdarex.bgrouplibrary.fragments

import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion

data class QuestionContent(val step: Int, val query: String, val question: AdvisorQuestion?)
