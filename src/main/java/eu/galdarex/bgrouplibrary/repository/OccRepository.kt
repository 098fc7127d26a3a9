/*
 * Repository tied to the shared REST client, built by FACTORY through
 * RepositoryConstructorRef.factory.
 */
package eu.galdarex.bgrouplibrary.repository

import android.content.Context
import app.common.MainApplication
import app.core2.ServiceRepository

class OccRepository(context: Context) : BaseRepository(context) {
    /**
     * Construction fails if MainApplication.restClient is still null.
     */
    private val occService: ServiceRepository = MainApplication.restClient!!

    companion object{
        val FACTORY = RepositorySource(eu.galdarex.bgrouplibrary.repository.RepositoryConstructorRef.factory)
    }

}
