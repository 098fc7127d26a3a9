package eu.galdarex.bgrouplibrary.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import eu.galdarex.bgrouplibrary.fragments.CountryLanguageDialogFragment;

public class LanguageActivity extends AppCompatActivity {
    public LanguageActivity() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            // Portrait is requested before super.onCreate. The platform can
            // refuse with IllegalStateException, and the screen then opens without the lock.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException e) {
        }

        super.onCreate(savedInstanceState);
        // Only on a fresh start. After recreation the fragment manager restores the dialog itself,
        // so showing it again would add a second copy.
        if (savedInstanceState == null) {
            CountryLanguageDialogFragment dialogFragment = new CountryLanguageDialogFragment();
            dialogFragment.show(this.getSupportFragmentManager(), CountryLanguageDialogFragment.TAG);
        }

    }
}
