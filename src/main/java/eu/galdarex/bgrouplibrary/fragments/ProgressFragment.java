/*
 * Shows a loading layout. The layout can be chosen through create, and DEFAULT_LAYOUT_ID is used
 * otherwise.
 */
package eu.galdarex.bgrouplibrary.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import eu.galdarex.bgrouplibrary.R;

import app.cart.helpers.BundleUtils;

public class ProgressFragment extends Fragment {

    private static final int DEFAULT_LAYOUT_ID = R.layout.progress_indicator;

    @SuppressLint("ResourceType")
    public static ProgressFragment create(int loadingLayoutId) {
        ProgressFragment pf = new ProgressFragment();
        // A layout ID of zero or below stores no arguments, so onCreateView falls back to
        // DEFAULT_LAYOUT_ID.
        if (loadingLayoutId > 0) {
            pf.setArguments(BundleUtils.createBundle(null, "PROGRESS_FRAGMENT_LAYOUT_ID", loadingLayoutId));
        }
        return pf;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stored layout ID is used when present, and DEFAULT_LAYOUT_ID otherwise.
        return inflater.inflate((Integer)BundleUtils.getValue(getArguments(), "PROGRESS_FRAGMENT_LAYOUT_ID", DEFAULT_LAYOUT_ID), container, false);
    }
}
