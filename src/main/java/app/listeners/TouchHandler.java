/*
 * Routes touches in mode 0 to an AdvancedScannerButton. A press moves the idle button to its
 * scanning state and starts scanning in the owning fragment. Dragging chooses between two amount
 * selections by horizontal position, and leaving the vertical bounds resets the selection to 0.
 * Release advances the button's state and cancels its pending timeout. Touches are ignored while
 * the button is highlighted, and any other mode never consumes a touch.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.bgroup.delegates.MultiCallbackHandler;
import eu.galdarex.bgrouplibrary.fragments.scanner.InfoAndOrderScanFragment;
import eu.galdarex.bgrouplibrary.views.AdvancedScannerButton;
import listeners.ButtonListener;

/**
 * Mode 0 drives an AdvancedScannerButton. The taps on a PopupAnchor that the shrinker merged in as
 * the other modes (AppCompat's list popup touch interceptor) are in LibraryTouchHandler.
 */
public final class TouchHandler implements View.OnTouchListener {
    /**
     * 0 is the scanner-button role; other values return false.
     */
    public final int mode;
    public final Object target;

    public TouchHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                AdvancedScannerButton advancedScannerButton = (AdvancedScannerButton) this.target;
                // Returning false while highlighted leaves the touch to other handlers.
                if (advancedScannerButton.getHighlighted()) {
                    return false;
                }
                // Action codes follow MotionEvent: 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is
                // ACTION_MOVE; any other action is not consumed.
                int action = motionEvent.getAction();
                if (action != 0) {
                    if (action != 1) {
                        if (action == 2) {
                            // Horizontal position of the touch as a fraction of the button's width
                            float x = (motionEvent.getX() + view.getLeft()) / advancedScannerButton.getMeasuredWidth();
                            // A drag that stays within the view's height picks the selection; one
                            // above or below it falls through and resets the selection to 0.
                            if (!(motionEvent.getY() < 0.0f) && !(motionEvent.getY() > view.getHeight())) {
                                // Selection is updated and the views redrawn only when the value
                                // actually changes, so repeated move events do not redraw.
                                if (x > 0.55f && advancedScannerButton.getAmountSelection() != 2) {
                                    advancedScannerButton.setAmountSelection(2);
                                    advancedScannerButton.updateViews(true);
                                } else if (x <= 0.55f && advancedScannerButton.getAmountSelection() != 1) {
                                    advancedScannerButton.setAmountSelection(1);
                                    advancedScannerButton.updateViews(true);
                                }
                                return true;
                            }
                            if (advancedScannerButton.getAmountSelection() != 0) {
                                advancedScannerButton.setAmountSelection(0);
                                advancedScannerButton.updateViews(true);
                            }
                            return true;
                        }
                        return false;
                    } else {
                        // Only a release that follows a recorded press advances the state.
                        // Removing the timeout stops the pending runnable from firing after
                        // release.
                        if (advancedScannerButton.pressed) {
                            advancedScannerButton.pressed = false;
                            advancedScannerButton.advanceState();
                            advancedScannerButton.handler.removeCallbacks(advancedScannerButton.timeoutRunnable);
                            return true;
                        }
                        return true;
                    }
                } else if (!advancedScannerButton.pressed) {
                    // Records the state before the change (0, since it is only used when the state
                    // was 0) so that onStateChanged reports the transition from 0 to 1.
                    int i = 0;
                    // Setting pressed first means repeated down events are ignored until the next
                    // release.
                    advancedScannerButton.pressed = true;
                    // Scanning starts only from the idle state 0; a press in any other state is
                    // consumed with no change.
                    if (advancedScannerButton.state == 0) {
                        advancedScannerButton.state = 1;
                        advancedScannerButton.setScannedObject(null);
                        ButtonListener listener = advancedScannerButton.getListener();
                        // The button's listener is expected to be a MultiCallbackHandler targeting
                        // an InfoAndOrderScanFragment.
                        if (listener != null) {
                            ((InfoAndOrderScanFragment) ((MultiCallbackHandler) listener).target).startScanning();
                        }
                        advancedScannerButton.onStateChanged(i, advancedScannerButton.state);
                        return true;
                    }
                    return true;
                }
                return true;
            default:
                // The popup touch role that the shrinker merged in is in LibraryTouchHandler.
                return false;
        }
    }
}
