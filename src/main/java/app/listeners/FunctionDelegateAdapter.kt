/*
 * Adapts a stored function object to the androidx Observer interface so it can receive value
 * changes, and exposes it through FunctionAdapter. Every member branches on kind: each value from
 * 0 to 28 names the type the delegate is cast to, and any other value falls back to
 * AddressCallbackAction. onChanged casts the delegate and invokes it with the new value. equals
 * and hashCode both defer to the delegate, so two adapters around the same function object act as
 * one observer in any lookup that matches by equality. The delegate must be an instance of the
 * type its kind names, or the cast can throw ClassCastException.
 */
package app.listeners

import androidx.lifecycle.Observer
import app.account.AccountResultCallbacks
import app.bookmark.BookmarkActionLambda
import callbacks.ActionCallback
import app.callbacks3.ResultDispatcher
import app.cart.checkout.CartModificationCallback
import app.config2.CustomerTSSListCallback
import app.pager.PagerCallback
import chemical.viewmodel.FilterLambda
import eu.galdarex.bgrouplibrary.activities.address.AddressCallbackAction
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

// Observer wrapper around a lambda; kind selects the lambda class the delegate is cast to.
class FunctionDelegateAdapter(val delegate: Function<*>, val kind: Int) :
  FunctionAdapter, Observer<Any?> {
  /**
   * Returns true only when other is both an Observer and a FunctionAdapter whose functionDelegate
   * equals this delegate. Because && short-circuits, the cast runs only after both type checks
   * pass, so comparing with an unrelated object returns false without casting.
   */
  override fun equals(other: Any?): Boolean {
    // Every branch makes the same comparison and only the cast type changes, so kinds that share a
    // type behave identically here, for example 4, 5, 6 and 8 to 12, which all use ActionCallback.
    return when (kind) {
      // Comparing against other.functionDelegate rather than other itself lets this adapter equal
      // any FunctionAdapter observer wrapping the same function, not only another
      // FunctionDelegateAdapter, and the two sides' kinds are never compared.
      0 -> other is Observer<*> && other is FunctionAdapter && (delegate as GiftCampaignHandler) ==
          other.functionDelegate
      1 -> other is Observer<*> && other is FunctionAdapter && (delegate as ResultFunction) ==
          other.functionDelegate
      2 -> other is Observer<*> && other is FunctionAdapter && (delegate as ResultFunction) ==
          other.functionDelegate
      // Kind 3 is the only kind that casts to CartModificationCallback, and kind 7 is the only one
      // that uses PagerCallback.
      3 -> other is Observer<*> && other is FunctionAdapter && (delegate as CartModificationCallback) ==
          other.functionDelegate
      4 -> other is Observer<*> && other is FunctionAdapter && (delegate as ActionCallback) ==
          other.functionDelegate
      5 -> other is Observer<*> && other is FunctionAdapter && (delegate as ActionCallback) ==
          other.functionDelegate
      6 -> other is Observer<*> && other is FunctionAdapter && (delegate as ActionCallback) ==
          other.functionDelegate
      7 -> other is Observer<*> && other is FunctionAdapter && (delegate as PagerCallback) ==
          other.functionDelegate
      8 -> other is Observer<*> && other is FunctionAdapter && (delegate as ActionCallback) ==
          other.functionDelegate
      9 -> other is Observer<*> && other is FunctionAdapter && (delegate as ActionCallback) ==
          other.functionDelegate
      10 -> other is Observer<*> && other is FunctionAdapter && (delegate as ActionCallback) ==
          other.functionDelegate
      11 -> other is Observer<*> && other is FunctionAdapter && (delegate as ActionCallback) ==
          other.functionDelegate
      12 -> other is Observer<*> && other is FunctionAdapter && (delegate as ActionCallback) ==
          other.functionDelegate
      13 -> other is Observer<*> && other is FunctionAdapter && (delegate as ResultDispatcher) ==
          other.functionDelegate
      14 -> other is Observer<*> && other is FunctionAdapter && (delegate as ResultDispatcher) ==
          other.functionDelegate
      15 -> other is Observer<*> && other is FunctionAdapter && (delegate as ResultDispatcher) ==
          other.functionDelegate
      16 -> other is Observer<*> && other is FunctionAdapter && (delegate as ResultDispatcher) ==
          other.functionDelegate
      17 -> other is Observer<*> && other is FunctionAdapter && (delegate as ResultDispatcher) ==
          other.functionDelegate
      18 -> other is Observer<*> && other is FunctionAdapter && (delegate as ResultDispatcher) ==
          other.functionDelegate
      19 -> other is Observer<*> && other is FunctionAdapter && (delegate as ResultDispatcher) ==
          other.functionDelegate
      20 -> other is Observer<*> && other is FunctionAdapter && (delegate as BookmarkActionLambda) ==
          other.functionDelegate
      21 -> other is Observer<*> && other is FunctionAdapter && (delegate as ResultDispatcher) ==
          other.functionDelegate
      22 -> other is Observer<*> && other is FunctionAdapter && (delegate as ResultDispatcher) ==
          other.functionDelegate
      23 -> other is Observer<*> && other is FunctionAdapter && (delegate as AddressCallbackAction) ==
          other.functionDelegate
      24 -> other is Observer<*> && other is FunctionAdapter && (delegate as CustomerTSSListCallback) ==
          other.functionDelegate
      25 -> other is Observer<*> && other is FunctionAdapter && (delegate as AccountResultCallbacks) ==
          other.functionDelegate
      26 -> other is Observer<*> && other is FunctionAdapter && (delegate as AccountResultCallbacks) ==
          other.functionDelegate
      27 -> other is Observer<*> && other is FunctionAdapter && (delegate as AddressCallbackAction) ==
          other.functionDelegate
      28 -> other is Observer<*> && other is FunctionAdapter && (delegate as FilterLambda) ==
          other.functionDelegate
      else -> other is Observer<*> && other is FunctionAdapter && (delegate as AddressCallbackAction) ==
          other.functionDelegate
    }
  }

  /**
   * Returns the same object as delegate, with the cast serving only as a type check. If kind does
   * not match, this getter throws, and so does another adapter's equals when it reads this
   * property through other.functionDelegate.
   */
  override fun getFunctionDelegate(): Function<*> = when (kind) {
      // For example, kind 0 yields the delegate typed as GiftCampaignHandler, and kind 13 yields
      // it as ResultDispatcher.
      0 -> delegate as GiftCampaignHandler
      1 -> delegate as ResultFunction
      2 -> delegate as ResultFunction
      3 -> delegate as CartModificationCallback
      4 -> delegate as ActionCallback
      5 -> delegate as ActionCallback
      6 -> delegate as ActionCallback
      7 -> delegate as PagerCallback
      8 -> delegate as ActionCallback
      9 -> delegate as ActionCallback
      10 -> delegate as ActionCallback
      11 -> delegate as ActionCallback
      12 -> delegate as ActionCallback
      13 -> delegate as ResultDispatcher
      14 -> delegate as ResultDispatcher
      15 -> delegate as ResultDispatcher
      16 -> delegate as ResultDispatcher
      17 -> delegate as ResultDispatcher
      18 -> delegate as ResultDispatcher
      19 -> delegate as ResultDispatcher
      20 -> delegate as BookmarkActionLambda
      21 -> delegate as ResultDispatcher
      22 -> delegate as ResultDispatcher
      23 -> delegate as AddressCallbackAction
      24 -> delegate as CustomerTSSListCallback
      25 -> delegate as AccountResultCallbacks
      26 -> delegate as AccountResultCallbacks
      27 -> delegate as AddressCallbackAction
      // The constructor performs no check, so a delegate of the wrong type for its kind fails on
      // its first use here or in the other members, not when the adapter is built.
      28 -> delegate as FilterLambda
      else -> delegate as AddressCallbackAction
    }

  /**
   * Uses the delegate's own hash so that it agrees with equals. Adapters of kind 4 and kind 12
   * around the same ActionCallback compare equal and also get the same hash.
   */
  override fun hashCode(): Int {
    return when (kind) {
      0 -> (delegate as GiftCampaignHandler).hashCode()
      1 -> (delegate as ResultFunction).hashCode()
      2 -> (delegate as ResultFunction).hashCode()
      3 -> (delegate as CartModificationCallback).hashCode()
      4 -> (delegate as ActionCallback).hashCode()
      5 -> (delegate as ActionCallback).hashCode()
      6 -> (delegate as ActionCallback).hashCode()
      7 -> (delegate as PagerCallback).hashCode()
      8 -> (delegate as ActionCallback).hashCode()
      9 -> (delegate as ActionCallback).hashCode()
      10 -> (delegate as ActionCallback).hashCode()
      11 -> (delegate as ActionCallback).hashCode()
      12 -> (delegate as ActionCallback).hashCode()
      13 -> (delegate as ResultDispatcher).hashCode()
      14 -> (delegate as ResultDispatcher).hashCode()
      15 -> (delegate as ResultDispatcher).hashCode()
      16 -> (delegate as ResultDispatcher).hashCode()
      17 -> (delegate as ResultDispatcher).hashCode()
      18 -> (delegate as ResultDispatcher).hashCode()
      19 -> (delegate as ResultDispatcher).hashCode()
      20 -> (delegate as BookmarkActionLambda).hashCode()
      21 -> (delegate as ResultDispatcher).hashCode()
      22 -> (delegate as ResultDispatcher).hashCode()
      23 -> (delegate as AddressCallbackAction).hashCode()
      24 -> (delegate as CustomerTSSListCallback).hashCode()
      25 -> (delegate as AccountResultCallbacks).hashCode()
      26 -> (delegate as AccountResultCallbacks).hashCode()
      27 -> (delegate as AddressCallbackAction).hashCode()
      28 -> (delegate as FilterLambda).hashCode()
      else -> (delegate as AddressCallbackAction).hashCode()
    }
  }

  /**
   * Receives each new value and passes it unchanged to the delegate's single-argument invoke, so
   * every mapped type must accept an Any? argument.
   */
  override fun onChanged(value: Any?) {
    when (kind) {
      // Trace for kind 0: the delegate is cast to GiftCampaignHandler and called with value, and
      // since the when is used as a statement, any result it returns is discarded.
      0 -> (delegate as GiftCampaignHandler).invoke(value)
      1 -> (delegate as ResultFunction).invoke(value)
      2 -> (delegate as ResultFunction).invoke(value)
      3 -> (delegate as CartModificationCallback).invoke(value)
      4 -> (delegate as ActionCallback).invoke(value)
      5 -> (delegate as ActionCallback).invoke(value)
      6 -> (delegate as ActionCallback).invoke(value)
      7 -> (delegate as PagerCallback).invoke(value)
      8 -> (delegate as ActionCallback).invoke(value)
      9 -> (delegate as ActionCallback).invoke(value)
      10 -> (delegate as ActionCallback).invoke(value)
      11 -> (delegate as ActionCallback).invoke(value)
      12 -> (delegate as ActionCallback).invoke(value)
      13 -> (delegate as ResultDispatcher).invoke(value)
      14 -> (delegate as ResultDispatcher).invoke(value)
      15 -> (delegate as ResultDispatcher).invoke(value)
      16 -> (delegate as ResultDispatcher).invoke(value)
      17 -> (delegate as ResultDispatcher).invoke(value)
      18 -> (delegate as ResultDispatcher).invoke(value)
      19 -> (delegate as ResultDispatcher).invoke(value)
      20 -> (delegate as BookmarkActionLambda).invoke(value)
      21 -> (delegate as ResultDispatcher).invoke(value)
      22 -> (delegate as ResultDispatcher).invoke(value)
      23 -> (delegate as AddressCallbackAction).invoke(value)
      24 -> (delegate as CustomerTSSListCallback).invoke(value)
      25 -> (delegate as AccountResultCallbacks).invoke(value)
      26 -> (delegate as AccountResultCallbacks).invoke(value)
      27 -> (delegate as AddressCallbackAction).invoke(value)
      // Kind 28 invokes FilterLambda. Any kind not listed, such as 29 or -1, falls to the
      // AddressCallbackAction branch below, the same as 23 and 27.
      28 -> (delegate as FilterLambda).invoke(value)
      else -> (delegate as AddressCallbackAction).invoke(value)
    }
  }
}
