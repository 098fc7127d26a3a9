// Stand-in for the hybris mobile SDK's shrunk helper class: hands on to Kotlin collections, the consent SDK stand-in's ready state and the error and delivery-mode helpers beside it.
package com.hybris.mobile.lib.http.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import app.consent.UsercentricsFacade;

import com.hybris.mobile.lib.http.error.Error;
import com.hybris.mobile.lib.http.error.ErrorList;

import eu.galdarex.bgrouplibrary.data.order.DeliveryMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class a_2 {
    private a_2() {
    }

    /** The consent SDK's ready state, which its consent layer answers from. */
    public static Object r() {
        return UsercentricsFacade.Companion.getReadyState();
    }

    /** One item as a list. */
    public static <T> List<T> C(T item) {
        List<T> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    /** The message of the list's errors. */
    public static String q(ErrorList errorList) {
        return ErrorListUtils.getErrorMessage(errorList);
    }

    /** The list's first error, or null. */
    public static Error p(ErrorList errorList) {
        return errorList == null || errorList.getErrors() == null || errorList.getErrors().isEmpty() ? null : errorList.getErrors().get(0);
    }

    public static boolean x(DeliveryMode mode) {
        return DeliveryModesKt.isDpdOrPickup(mode);
    }

    public static String k(DeliveryMode mode) {
        return DeliveryModesKt.getDisplayName(mode);
    }

    /** The code of the first pickup-in-depot mode, or null when there is none. */
    public static String E(List<DeliveryMode> modes) {
        for (DeliveryMode mode : modes) if (mode.isPickup()) return mode.getCode();
        return null;
    }

    /** The code of the first same-day delivery mode, or null when there is none. */
    public static String F(List<DeliveryMode> modes) {
        for (DeliveryMode mode : modes) if (mode.isSameDayDelivery()) return mode.getCode();
        return null;
    }

    /** Whether the device has a network connection. */
    public static boolean w(Context context) {
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The value of a finished future, waiting through interrupts. */
    public static <V> V o(Future<V> future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
