package app.ui2;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen with a pager that remembers the page last selected in it.
 */
public abstract class PagerHost extends AppCompatActivity {
    public Integer selectedPage;
}
