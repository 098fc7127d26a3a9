/*
 * Abstract subclass of FragmentDelegate that declares no members of its own.
 */
package app.ui3;

import app.common.FragmentDelegate;

public abstract class ProgressTrackingTask extends FragmentDelegate {
}
