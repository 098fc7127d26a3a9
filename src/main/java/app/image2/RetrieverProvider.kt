/*
 * A function object that returns Glide's RequestManagerRetriever for the application instance. The
 * companion delegates to one shared instance, so either can be invoked.
 */
package app.image2

import app.common.MainApplication
import com.bumptech.glide.Glide
import com.bumptech.glide.manager.RequestManagerRetriever

class RetrieverProvider : () -> RequestManagerRetriever {
    override fun invoke(): RequestManagerRetriever = Glide.get(MainApplication.appInstance).requestManagerRetriever

    companion object : () -> RequestManagerRetriever {
        val instance = RetrieverProvider()

        override fun invoke(): RequestManagerRetriever = instance()
    }
}
