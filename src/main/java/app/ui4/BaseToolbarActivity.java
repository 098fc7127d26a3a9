package app.ui4;

/**
 * Base of the screens that bring their own toolbar in a container layout (CategoryActivity): they
 * set it as the support action bar themselves.
 */
public abstract class BaseToolbarActivity extends NotificationActivity {
}
