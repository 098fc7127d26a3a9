/*
 * Hands the consent manager's settings id store value to a new result dispatcher, either at once
 * or, when no value is set yet, by registering the dispatcher as a listener on the store.
 */
package app.billing

import app.callbacks3.LibraryResultDispatcher
import app.consent2.ConsentManager
import common.SettingsIdStore
import consent.storage.SessionTracker
import java.io.Serializable
import java.util.ArrayList

class SettingsLoadAction(val billingService: SessionTracker, val settingsOrchestrator: ConsentManager) : () -> Any? {

    override fun invoke(): Any? {
        val pending: SettingsIdStore = settingsOrchestrator.settingsIdStore
        val dispatcher = LibraryResultDispatcher(this, 9)
        // Run right away when the value is already there, otherwise queue until it arrives
        val value = pending.value as Serializable?
        if (value != null) {
            dispatcher.invoke(value)
        } else {
            (pending.listeners as ArrayList<Any?>).add(dispatcher)
        }
        // Both branches return Unit, so the caller gets no result back.
        return Unit
    }

}
