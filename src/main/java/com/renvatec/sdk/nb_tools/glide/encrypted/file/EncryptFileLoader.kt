/*
 * Lets Glide load an EncryptFile model by decrypting the file on disk into a ByteBuffer. The
 * factory builds a loader, and the loader accepts every EncryptFile and pairs a cache key with a
 * fetcher. The fetcher decrypts synchronously inside loadData and hands the bytes straight to the
 * callback.
 */
package com.renvatec.sdk.nb_tools.glide.encrypted.file

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.renvatec.sdk.nb_tools.EncipherUtils
import java.nio.ByteBuffer

class EncryptFileLoader : ModelLoader<EncryptFile, ByteBuffer> {

    override fun handles(model: EncryptFile): Boolean = true

    override fun buildLoadData(
        model: EncryptFile,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<ByteBuffer> {
        // ObjectKey relies on the model's equals and hashCode, which for this data class cover
        // both the file and the key, so one file read with two keys gets two cache entries.
        return ModelLoader.LoadData(ObjectKey(model), EncryptedDataFetcher(model))
    }

    class Factory : ModelLoaderFactory<EncryptFile, ByteBuffer> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<EncryptFile, ByteBuffer> {
            return EncryptFileLoader()
        }

        override fun teardown() {
        }
    }

    private class EncryptedDataFetcher(private val encryptedFile: EncryptFile) : DataFetcher<ByteBuffer> {
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ByteBuffer>) {
            // When decryption returns null, an empty buffer is delivered as data instead of a load
            // failure.
            val bytes = EncipherUtils.decrypt(encryptedFile.key, encryptedFile.file) ?: ByteArray(0)
            callback.onDataReady(ByteBuffer.wrap(bytes))
        }

        override fun cleanup() {
        }

        override fun cancel() {
        }

        override fun getDataClass(): Class<ByteBuffer> {
            return ByteBuffer::class.java
        }

        override fun getDataSource(): DataSource {
            return DataSource.LOCAL
        }
    }
}
