package eu.galdarex.bgrouplibrary.repository

import android.content.Context

/**
 * Repository of the multi-factor login steps; its requests go through BaseRepository's services.
 */
class MfaRepository(context: Context) : BaseRepository(context) {

    companion object : SingletonHolder<MfaRepository, Context>(::MfaRepository)
}
