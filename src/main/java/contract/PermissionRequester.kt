package contract

/**
 * A screen that asks for runtime permissions: which ones, under which request code, and what it
 * does once they are granted.
 */
interface PermissionRequester {
    fun getRequiredPermissions(): Array<String>
    fun getPermissionRequestCode(): Int
    fun onPermissionsGranted()
}
