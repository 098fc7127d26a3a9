/*
 * Hands an uncaught throwable to the platform's uncaught-exception pre-handler, and does so only
 * on Android releases below API 28. The Thread method that returns that pre-handler is found by
 * reflection on first use. The result, a Method or null, is cached in _preHandler. Each call
 * invokes the cached method and, if it returns a Thread.UncaughtExceptionHandler, passes that
 * handler the current thread and the throwable.
 */
package app.crash;

import android.os.Build;

import app.coroutines2.a_2;
import app.coroutines2.g_2;
import app.coroutines2.i;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import yb.t_2;

public final class PreHandlerUncaughtHandler extends a_2 implements g_2 {
    // Holds "this" until the pre-handler method has been looked up, then the cached Method or null
    private volatile Object _preHandler;

    public PreHandlerUncaughtHandler() {
        super(t_2.n);
        this._preHandler = this;
    }

    public void handleUncaught(i coroutineContext, Throwable th) throws IllegalAccessException, InvocationTargetException {
        Method method;
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
        if (Build.VERSION.SDK_INT < 28) {
            Object cached = this._preHandler;
            Object preHandler = null;
            // Comparing with this tells "not yet looked up" apart from a cached null, so a failed
            // lookup is never retried.
            if (cached != this) {
                method = (Method) cached;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
                    // The method is invoked below with a null receiver, so only a public static
                    // one is kept.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable unused) {
                    method = null;
                }
                this._preHandler = method;
            }
            if (method != null) {
                preHandler = method.invoke(null, null);
            }
            if (preHandler instanceof Thread.UncaughtExceptionHandler) {
                uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) preHandler;
            } else {
                uncaughtExceptionHandler = null;
            }
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), th);
            }
        }
    }
}
