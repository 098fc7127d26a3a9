package app.ui4;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

/**
 * Both lists are final and start empty; only their contents change.
 */
public final class ResultsViewModel extends ViewModel {
    public String query;
    public int selectedIndex;
    public final ArrayList results = new ArrayList();
    public final ArrayList history = new ArrayList();
}
