/*
 * Sets the content view to the LinearLayout root inflated by ArticlesBinding. On first creation it
 * shows LoginFragment as a dialog under its TAG; after recreation the fragment manager restores
 * the existing dialog, so none is added twice.
 */
package eu.galdarex.bgrouplibrary.activities;

import app.dispatch.ArticlesBinding;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import eu.galdarex.bgrouplibrary.fragments.login.LoginFragment;

public class LoginActivity extends AppCompatActivity{

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArticlesBinding binding = ArticlesBinding.inflate(getLayoutInflater());
        setContentView((LinearLayout) binding.root);

        LoginFragment loginFragment = new LoginFragment();
        if (savedInstanceState == null) {
            loginFragment.show(getSupportFragmentManager(), LoginFragment.TAG);
        }
    }
}
