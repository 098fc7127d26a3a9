/*
 * Keeps search state: a query, a selected index, a list of result strings and an AdvisorQuestion
 * history. Both lists start empty and, being final, are never replaced.
 */
package app.ui4;

import androidx.lifecycle.ViewModel;

import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion;

import java.util.ArrayList;

public final class ResultsViewModel extends ViewModel {
    public String query;
    public int selectedIndex;
    public final ArrayList<String> results = new ArrayList<>();
    public final ArrayList<AdvisorQuestion> history = new ArrayList<>();
}
