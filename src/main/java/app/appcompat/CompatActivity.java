package app.appcompat;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base of the app's screens that need runtime permissions: on the first resume it asks once for
 * the permissions a subclass names in getRequiredPermissions (PermissionActivity reports the
 * answer). It also records whether the activity was destroyed.
 */
public abstract class CompatActivity extends BaseAppCompatActivity {
    public boolean destroyed;
    public boolean permissionsRequested;
    public boolean firstStart = true;
    public boolean resumed;

    public String[] getRequiredPermissions() {
        return new String[0];
    }

    public int getPermissionRequestCode() {
        return 0;
    }

    public void onPermissionsGranted() {
    }

    public void onPermissionsDenied() {
    }

    public void onPermissionsPermanentlyDenied() {
    }

    /**
     * True when every permission of getRequiredPermissions is granted.
     */
    public final boolean hasRequiredPermissions() {
        for (String permission : getRequiredPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Asks only on the first resume, and only once per activity instance.
        if (firstStart) {
            firstStart = false;
            if (!permissionsRequested && !hasRequiredPermissions()) {
                permissionsRequested = true;
                ActivityCompat.requestPermissions(this, getRequiredPermissions(), getPermissionRequestCode());
            }
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
