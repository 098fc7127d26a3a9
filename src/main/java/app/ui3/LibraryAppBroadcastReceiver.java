/*
 * Handles each broadcast according to kind, with target holding the object that branch works on.
 * Kind 9 turns connectivity state into a network type number and passes it to a
 * NetworkTypeHandler. Kind 8 hands a valid PushTokenHolder to FirebaseMessaging and then
 * unregisters itself. Kind 7 refreshes a span, and kind 5 posts the battery plug state to a
 * handler. Every other kind dispatches the parsed intent as an event. Kind is fixed at
 * construction, and target must match the cast used by that kind's branch.
 */
package app.ui3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;

import app.checkout.BatteryStateRunnable;
import app.events.EventDispatcher;
import app.intent.IntentParser;
import app.push.PushTokenHolder;
import app.receiver.ReceiverSink;
import app.span.SpanSizeBase;
import app.util2.Crc32Table;
import app.util2.NetworkTypeHandler;
import app.util2.TelephonyCallbackAdapter;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The kinds of the shrunk build's AppBroadcastReceiver that are library internals: Firebase
 * messaging's token retry on connectivity (the no-argument constructor), a network type observer, a
 * battery state receiver, a span refresh and an intent event dispatcher. Their shrunk types and
 * private members are not in this build and the app registers none of them, so this file stays out.
 */
public final class LibraryAppBroadcastReceiver extends BroadcastReceiver {
    public final int kind;
    public Object target;

    /**
     * Gives kind 8 with a null target. That branch does nothing until target is assigned.
     */
    public LibraryAppBroadcastReceiver() {
        this.kind = 8;
    }

    /**
     * Any kind other than 5, 7, 8 and 9 falls to the event dispatch branch, so obj must then be an
     * EventDispatcher.
     */
    public LibraryAppBroadcastReceiver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 9:
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // 0 is reported whenever the state cannot be read, both for a missing connectivity
                // service and for a SecurityException.
                int i = 0;
                if (connectivityManager != null) {
                    try {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        // No active network, or one that is not connected, yields 1.
                        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                            i = 1;
                        } else {
                            int type = activeNetworkInfo.getType();
                            // For types 0, 4 and 5 the subtype decides. For example, subtype 2
                            // gives 3, subtype 13 gives 5, and an unlisted subtype gives 6.
                            if (type == 0 || type == 4 || type == 5) {
                                switch (activeNetworkInfo.getSubtype()) {
                                    case 1:
                                    case 2:
                                        i = 3;
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17:
                                        i = 4;
                                        break;
                                    case 13:
                                        i = 5;
                                        break;
                                    case 18:
                                        i = 2;
                                        break;
                                    case 20:
                                        // Subtype 20 maps to 9 only when sdkInt is at least 29.
                                        // Otherwise the result stays 0.
                                        i = Crc32Table.sdkInt >= 29 ? 9 : i;
                                        break;
                                    default:
                                        i = 6;
                                        break;
                                }
                            } else if (type != 1) {
                                if (type != 6) {
                                    i = type != 9 ? 8 : 7;
                                } else {
                                    i = 5;
                                }
                            } else {
                                i = 2;
                            }
                        }
                    } catch (SecurityException e) {
                        // network state not readable; the type stays unknown
                    }
                }
                int ret = i;
                NetworkTypeHandler handler = (NetworkTypeHandler) target;

                // Below sdkInt 31, or for any result except 5, the number goes straight to the
                // handler. Only a 5 on sdkInt 31 or later takes the telephony callback path.
                if (Crc32Table.sdkInt < 31 || ret != 5) {
                    NetworkTypeHandler.apply(handler, ret);
                    return;
                }

                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    TelephonyCallbackAdapter callback = new TelephonyCallbackAdapter(handler);
                    // The adapter wrapping the handler is registered on the main executor and then
                    // unregistered straight away. If either call throws a RuntimeException, the
                    // handler receives 5 directly.
                    telephonyManager.registerTelephonyCallback(context.getMainExecutor(), callback);
                    telephonyManager.unregisterTelephonyCallback(callback);
                } catch (RuntimeException e) {
                    NetworkTypeHandler.apply(handler, 5);
                }
                break;
            case 8:
                PushTokenHolder pushTokenHolder = (PushTokenHolder) target;
                if (pushTokenHolder != null) {
                    // Only a valid holder is passed on. The receiver then unregisters itself and
                    // clears target, so later broadcasts fail the null check and do nothing.
                    if (pushTokenHolder.isValid()) {
                        FirebaseMessaging.c((PushTokenHolder) target, 0L);
                        ((FirebaseMessaging) ((PushTokenHolder) target).messaging).b.unregisterReceiver(this);
                        target = null;
                    }
                }
                break;
            case 7:
                ((SpanSizeBase) target).refresh();
                return;
            case 5:
                if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                    // A missing plugged extra reads as -1, so both it and 0 count as unplugged.
                    // For example, plugged 2 gives false.
                    boolean unplugged = intent.getIntExtra("plugged", -1) <= 0;
                    ((Handler) ((ReceiverSink) target).handler).post(new BatteryStateRunnable(this, unplugged, 2));
                }
                return;
            default:
                // The sticky broadcast delivered at registration is skipped, so only fresh intents
                // are parsed and dispatched.
                if (!isInitialStickyBroadcast()) {
                    EventDispatcher.dispatch((EventDispatcher) target, IntentParser.parse(context, intent));
                }
        }
    }
}
