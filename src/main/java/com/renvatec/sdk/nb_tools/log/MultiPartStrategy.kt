/*
 * Writes log text to dated files on one background thread. The lazily created singleton starts a
 * HandlerThread and hands DiskLogStrategy a WriteHandler on its looper. Each message carries a
 * String in obj. A what of UPLOAD_FLAG asks for a new file. WriteHandler picks files named
 * dateStr_index.txt in the SDK log folder and shares the current file with UploadLogControl, so
 * ordinary writes keep appending to one file until the day changes. Because every message runs on
 * that single looper, the shared date and format fields are only touched from that thread.
 */
package com.renvatec.sdk.nb_tools.log

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.file.NBFile
import com.orhanobut.logger.DiskLogStrategy
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MultiPartStrategy private constructor(handler: Handler):DiskLogStrategy(handler) {

    companion object{
        private const val TAG: String = "MultiPartStrategy"
        /**
         * Message what value that makes getLogFile create a new, higher-numbered file instead of
         * reusing the current target.
         */
        const val UPLOAD_FLAG: Int = -1
        fun newInstance(): MultiPartStrategy {
            return instance
        }

        // 日志写入在单独的线程中进行
        private val instance by lazy {
            // Runs once, on the first newInstance call; every later call returns the same strategy
            // and thread.
            val handlerThread = HandlerThread(TAG)
            handlerThread.start()
            MultiPartStrategy(WriteHandler(handlerThread.looper))
        }
    }

    internal class WriteHandler(looper: Looper) : Handler(looper) {
        /**
         * ToolsCore.application must already be set when the handler is built, otherwise the !!
         * throws.
         */
        private var logFolder: File? = NBFile.getSDKLogFile(ToolsCore.application!!)

        var date = Date()
        @SuppressLint("SimpleDateFormat")
        var format = SimpleDateFormat("yyyyMMdd", Locale.US)
        override fun handleMessage(msg: Message) {
            try {
                // A non-String obj throws ClassCastException, which the catch below logs, and that
                // message is dropped.
                val content = msg.obj as String
                val file = getLogFile(msg.what == UPLOAD_FLAG)

                // Opens in append mode and closes the writer after each message, so nothing stays
                // open between writes.
                FileWriter(file, true).use { fileWriter -> fileWriter.append(content) }
            }catch (e: Exception){
                e.printStackTrace()
                NBLog.e(TAG,"handleMessage-> 日志输出异常 e = $e")
            }
        }

        private fun getLogFile(isUpload: Boolean): File {
            val folder = logFolder
            if (folder == null || !folder.exists()){
                // Throws IllegalStateException when the folder cannot be made; handleMessage
                // catches it and the text is not written.
                check(!(logFolder == null || !logFolder!!.mkdirs())) { "logFolder create fail:$logFolder" }
            }

            date.time = System.currentTimeMillis()
            val dateStr = format.format(date)

            return if (isUpload){
                // Example: with D_0.txt and D_2.txt present, index is 2, so the upload file
                // becomes D_3.txt and is stored as the new target.
                val index = findMaxIndexFile(dateStr, logFolder!!)
                //上传文件永远新建一个
                val create = File(logFolder, String.format(Locale.US, "%s_%s.txt", dateStr, index + 1))

                val singleInstance = UploadLogControl.instance
                // 设置下新的上传文件
                singleInstance.setTarget(create, true)

                create
            }else{
                val target = UploadLogControl.instance.getTarget()

                // With no target, or one named for an earlier day, the file with today's highest
                // index is reused; a day with no files yet starts at D_0.txt.
                if (target == null || isNewDay(target)){
                    val index = findMaxIndexFile(dateStr, logFolder!!)
                    val default = File(logFolder, String.format(Locale.US, "%s_%s.txt", dateStr, index))

                    UploadLogControl.instance.setTarget(default, false)

                    default
                }else{
                    target
                }

            }
        }

        private fun findMaxIndexFile(dateStr: String, finalLogFolder: File): Int {
            var index = 0

            // Matches any name containing the date string. list returns null on an I/O error, and
            // then the !! throws.
            val listFiles: Array<String> = finalLogFolder.list { dir, name -> name.contains(dateStr) }!!

            if (listFiles.isNotEmpty()){
                for (listFile in listFiles) {
                    // Strips the last four characters (".txt") and reads the number after the
                    // first underscore; a name not shaped like date_number.txt throws here.
                    val sub = listFile.substring(0, listFile.length - 4)
                    val split = sub.split(("_").toRegex()).toTypedArray()
                    val i =  split[1].toInt()
                    if (index < i){
                        index =  i;
                    }
                }
            }
            return index
        }

        private fun isNewDay(file: File): Boolean {
            date.time = System.currentTimeMillis()
            val nowStr = format.format(date)

            val sub = file.name.substring(0, file.name.length - 4)

            val split = sub.split(("_").toRegex()).toTypedArray()

            // Compares today's yyyyMMdd as a number with the date part before the underscore in
            // the target's name.
            return nowStr.toInt() !== split[0].toInt()
        }
    }
}
