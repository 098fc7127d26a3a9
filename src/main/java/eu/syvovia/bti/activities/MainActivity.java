/*
 * On first creation, adds BtiViewPagerFragment to the container under a fixed tag and records that
 * tag as the current fragment.
 */
package eu.syvovia.bti.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui4.ShortcutActivity;
import app.util.AppUtils;

import eu.syvovia.bti.R;
import eu.syvovia.bti.fragments.BtiViewPagerFragment;

public class MainActivity extends ShortcutActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment, so adding it again would
        // create a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = AppUtils.instantiateFragment(this, BtiViewPagerFragment.class.getName());

            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            t.add(R.id.container, fragment, "BtiViewPagerFragment");
            t.commit();
            // Must match the tag passed to add above.
            currentFragmentTag = "BtiViewPagerFragment";
        }
    }
}
