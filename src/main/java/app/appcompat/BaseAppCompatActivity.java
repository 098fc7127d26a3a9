package app.appcompat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's plain AppCompat base: the splash screen extends it directly, the permission-aware
 * activities through {@link CompatActivity}.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
}
