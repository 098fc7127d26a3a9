/*
 * Registers a Glide app module that replaces Glide's loader for GlideUrl to InputStream with an
 * OkHttp-backed factory built on HttpClient.getClient(), so image downloads share that client.
 */
package eu.galdarex.bgrouplibrary.tools.images

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule

import java.io.InputStream

import http.HttpClient

@GlideModule
class BernerGroupGlideModule : AppGlideModule() {

    /**
     * Registry.replace drops every loader already registered for the GlideUrl and InputStream
     * pair, so this factory is the only one Glide consults for URL loads.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {

        /**
         * Use the app's Http client in Glide instances
         */
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory((HttpClient.getClient() ))
        )
    }
}
