/*
 * Each call builds a new RepositoryReceiver for the given context; @JvmField exposes instance to
 * Java as a static field.
 */
package eu.galdarex.bgrouplibrary.repository.receivers

import android.content.Context

class BroadcastReceiverFactory : Function1<Context, RepositoryReceiver> {

    override fun invoke(context: Context): RepositoryReceiver {
        return RepositoryReceiver(context)
    }

    companion object {
        @JvmField
        val instance = BroadcastReceiverFactory()
    }
}
