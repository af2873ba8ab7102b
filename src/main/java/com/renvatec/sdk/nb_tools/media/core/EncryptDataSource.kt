package com.renvatec.sdk.nb_tools.media.core

import android.content.Context
import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSpec
import com.fort.andJni.JniLib1737531201

/**
 * 自定义数据源，解密音频数据
 *
 */
@UnstableApi
class EncryptDataSource constructor(
    private val context: Context, private val bookId: String) : BaseDataSource(false) {

    private var uri: Uri? = null
    /**
     * Positions are Int, like the in-memory data array, so one stream is limited to a single
     * ByteArray.
     */
    private var readPosition = 0
    private var bytesRemaining = 0
    private var opened = false
    private var data = ByteArray(0)

    @UnstableApi
    override fun getUri(): Uri? = uri

    /**
     * Non-network source; open must return the readable length and read must return
     * C.RESULT_END_OF_INPUT once exhausted.
     */
    override fun open(dataSpec: DataSpec?): Long {
        return JniLib1737531201.cJ(this, dataSpec, 3011)
    }

    @UnstableApi
    override fun read(buffer: ByteArray?, offset: Int, readLength: Int): Int {
        return JniLib1737531201.cI(this, buffer, offset, readLength, 3012)
    }

    @UnstableApi
    override fun close() {
        JniLib1737531201.cV(this, 3010)
    }


    /**
     * 解密数据实现
     */
    private fun decryptData(uri: Uri) {
        JniLib1737531201.cV(this, uri, 3015)
    }

    /**
     * 解密资源数据
     *
     * @param uri 输入流路径
     */
    private fun assetDecrypt(uri: Uri) {
        JniLib1737531201.cV(this, uri, 3014)
    }

    /**
     * The data parameter shadows the data field, so plain data here means the argument.
     */
    private fun aesDecrypt(name: String?, data: ByteArray, call: (() -> Unit)? = null) {
        JniLib1737531201.cV(this, name, data, call, 3013)
    }

    companion object {
        private const val TAG = "EncryptDataSource"
    }
}
