/*
 * Plugs EncryptedUrl models into Glide: the factory holds an OkHttp Call.Factory and gives it to
 * every loader it builds, and each loader accepts every model and returns an
 * EncryptedStreamFetcher keyed by the model itself.
 */
package com.renvatec.sdk.nb_tools.glide.encrypted.stream

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream
import okhttp3.Call
import okhttp3.OkHttpClient

class EncryptUrlLoader(private val client: Call.Factory) : ModelLoader<EncryptedUrl, InputStream> {

    override fun buildLoadData(
        model: EncryptedUrl,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream>? {
            return ModelLoader.LoadData(ObjectKey(model), EncryptedStreamFetcher(client,model));
        }

    override fun handles(model: EncryptedUrl): Boolean = true

    class Factory : ModelLoaderFactory<EncryptedUrl, InputStream> {
        companion object {
            /**
             * Created on first use and then shared by every Factory that is not given its own
             * client.
             */
            private val defaultClientDelegate = lazy { OkHttpClient() }
            private fun getDefaultClient(): Call.Factory {
                return defaultClientDelegate.value
            }
        }

        /**
         * This initializer runs before either constructor body, so the shared default client is
         * created even when a client is passed in.
         */
        private var client:Call.Factory =getDefaultClient();

        constructor(client: Call.Factory = getDefaultClient()) {
            this.client = client
        }

        constructor(){

        }
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<EncryptedUrl, InputStream> {
            return EncryptUrlLoader(client)
        }

        override fun teardown() {
        }

    }

}
