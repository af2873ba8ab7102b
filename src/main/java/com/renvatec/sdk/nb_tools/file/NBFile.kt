/*
 * Handles the app's file work: finding storage roots that fall back by API level and mount state,
 * creating and recursively deleting files and folders, copying streams, extracting zip archives,
 * and deriving file names from urls or HTTP responses. The roots chain from obtainExternalFilesDir
 * to getSDKBaseDir, and the logs, video and book folders are built on that base. The create and
 * delete helpers exist both as File extensions and as @JvmName functions that take a File.
 * writeBuffer and unzip log failures instead of throwing them, delete or report the partial
 * result, and show a toast when the device is out of space.
 */
package com.renvatec.sdk.nb_tools.file

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.system.ErrnoException
import com.renvatec.sdk.nb_tools.getUniqueTag
import com.renvatec.sdk.nb_tools.showToast
import com.renvatec.sdk.nb_tools.log.NBLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import okhttp3.Response

object NBFile {

  private const val TAG = "NBFile"

  /**
   * 获取SDK的根目录地址
   */
  fun getSDKBaseDir(context: Context) = File(obtainExternalFilesDir(context, null), "nb_book")

  /**
   * 获取SDK的日志文件夹
   */
  fun getSDKLogFile(context: Context) = File(getSDKBaseDir(context), "logs")

  /**
   * 获取SDK的视频缓存文件夹
   */
  fun getSDKVideoCacheDir(context: Context) = File(getSDKBaseDir(context), "sample_video")

  /**
   * 获取 SD卡剩余空间
   */
  fun getSDFreeSpace(): Long {
    var freeSpace: Long = 0
    if (isSDCardEnable()) {
      try {
        val sf = StatFs(Environment.getExternalStorageDirectory().absolutePath)
        // Free bytes are block size times available blocks; the result stays 0 when external
        // storage is not mounted or StatFs throws.
        freeSpace = sf.blockSizeLong * sf.availableBlocksLong
      } catch (e: Exception) {
      }
    }
    return freeSpace
  }

  /**
   * 获取手机内部剩余存储空间
   */
  fun getInternalFreeSpace(): Long {
    val statFs = StatFs(Environment.getDataDirectory().path)
    val blockSize = statFs.blockSizeLong
    val availableBlocks = statFs.availableBlocksLong
    return blockSize * availableBlocks
  }

  fun File.createFile() {
    try {
      val parent = parentFile
      if (parent != null && !parent.exists()) {
        // Parents come first because createNewFile cannot create a file whose folder is missing;
        // the result of mkdirs is not checked, so a failure shows up as the IOException logged
        // below.
        parent.mkdirs()
      }
      if (!exists()) {
        createNewFile()
      }
    } catch (e: IOException) {
      NBLog.e(
        TAG,
        "File.createFile() 创建文件失败，文件路径 $absolutePath, IOException = $e"
      )
    }
  }

  /**
   * 如果不是文件且文件夹不存在，则递归创建
   */
  fun File.createDir() {
    // An existing regular file is left as it is, so the path is not a folder after this call; the
    // result of mkdirs is ignored.
    if (isFile) return
    else {
      val exists = exists()
      if (!exists) mkdirs()
    }
  }

  /**
   * 删除文件夹或文件
   */
  fun File.fileDelete(): Boolean {
    var isDeleted = false
    if (isDirectory) {
      // Children are removed first because File.delete removes a folder only when it is empty; the
      // returned Boolean reflects only the final delete of this path.
      val files = listFiles()
      if (!files.isNullOrEmpty()) {
        files.forEach {
          if (it.isFile) {
            isDeleted = it.delete()
          } else if (it.isDirectory) {
            it.fileDelete() //删除子文件夹及其中的文件
          }
        }
      }
      isDeleted = delete()
    } else {
      isDeleted = delete()
    }
    return isDeleted
  }

  /**
   * dir 中名为 fileName 的文件
   */
  fun getSaveFile(fileName: String, dir: File): File = File(dir, fileName)

  /**
   * Without a distinct JVM name this would clash with the extension File.createFile(), which also
   * compiles to createFile(File); the same holds for createDirOf and fileDeleteOf.
   */
  @JvmName("createFileOf")
  fun createFile(file: File) = file.createFile()

  @JvmName("createDirOf")
  fun createDir(dir: File) = dir.createDir()

  @JvmName("fileDeleteOf")
  fun fileDelete(file: File) = file.fileDelete()

  /**
   * 获取URL链接的后缀
   *
   * @param url - 需要解析的url
   * @return - url的后缀(如：mp3， html...)
   */
  fun getFileExtensionFromUrl(url: String): String {
    var url = url
    if (!url.isNullOrEmpty()) {
      url = url.replace("#", "")
      val fragIndex = url.indexOf('?')
      if (fragIndex > 0) {
        url = url.substring(0, fragIndex)
      }
      url = url.replace("\\s+".toRegex(), "")
      val lastPointIndex = url.lastIndexOf('.')
      if (lastPointIndex >= 0) {
        // 后缀的最小长度是2
        if (lastPointIndex < url.length - 2) {
          var suffix: String? = url.substring(lastPointIndex + 1, url.length)
          if (suffix!!.length >= 10) {
            suffix = suffix.substring(0, 10)
          }
          return suffix
        }
      }
    }
    return ""
  }

  /**
   * 将文件写入到目标文件
   *
   */
  fun writeBuffer(originFile: File, destFile: File) {
    try {
      originFile.inputStream().buffered().use { input ->
        destFile.outputStream().buffered().use { output ->
          input.copyTo(output, DEFAULT_BUFFER_SIZE)
        }
      }
    } catch (err: ErrnoException) {
      // Only out-of-space errors show a toast, but every failure path deletes the destination so
      // no truncated copy remains.
      val message = err.message
      if (message != null && message.contains("No space left on device")) {
        showToast("磁盘空间不足")
      }
      destFile.fileDelete()
    } catch (e: Exception) {
      NBLog.e(TAG, "writeBuffer", e)
      destFile.fileDelete()
    }
  }

  /**
   * 解压文件
   */
  @Throws
  fun unzip(inputStream: InputStream, destDir: File, fileName: ((String) -> String)? = null): Boolean {
    var isUnpackageAndSave = true
    try {
      ZipInputStream(inputStream).use { zipIn ->
        var entry: ZipEntry? = zipIn.nextEntry
        while (entry != null) {
          val destFile = if (fileName == null) {
            File(destDir, entry.name)
          } else {
            File(destDir, fileName(entry.name))
          }
          // Each entry is checked before it is written, so a name such as "../x" that resolves
          // outside destDir stops the whole extraction.
          if (!isInsideDir(destFile, destDir)) {
            NBLog.e(TAG, "unzip-> entry outside of target directory: " + entry.name)
            isUnpackageAndSave = false
            break
          }
          if (entry.isDirectory) {
            if (!destFile.isDirectory && !destFile.mkdirs()) {
              NBLog.e(
                TAG,
                "unzip-> isDirectory = true, " + "Failed to create directory " + destFile,
              )
              isUnpackageAndSave = false
              // Every failure breaks out of the loop; entries written before it stay on disk, and
              // the caller only sees false.
              break
            }
          } else {
            val parent = destFile.parentFile
            if (parent != null && !parent.isDirectory && !parent.mkdirs()) {
              NBLog.e(TAG, "unzip-> isDirectory = false, " + "Failed to create directory " + parent)
              isUnpackageAndSave = false
              break
            }
            try {
              FileOutputStream(destFile).use { output ->
                zipIn.copyTo(output)
              }
            } catch (err: ErrnoException) {
              val message = err.message
              if (message != null && message.contains("No space left on device")) {
                showToast("磁盘空间不足")
              }
              isUnpackageAndSave = false
              break
            } catch (e: Exception) {
              NBLog.e(TAG, "unzip-> FileOutputStream copyTo", e)
              isUnpackageAndSave = false
              break
            }
          }
          entry = zipIn.nextEntry
        }
        // 全部条目读取完毕后才关闭当前条目
        if (isUnpackageAndSave) {
          zipIn.closeEntry()
        }
      }
    } catch (e: Exception) {
      NBLog.e(TAG, "unzip-> unzip failure", e)
      isUnpackageAndSave = false
    }

    return isUnpackageAndSave
  }

  private fun isInsideDir(file: File, dir: File): Boolean {
    val dirPath = dir.canonicalPath
    val filePath = file.canonicalPath
    // The separator is appended so that a folder /a/b does not accept /a/bc/x; canonical paths
    // resolve ".." and symlinks before the comparison.
    val prefix = if (dirPath.endsWith(File.separator)) dirPath else dirPath + File.separator
    return filePath == dirPath || filePath.startsWith(prefix)
  }

  fun getFileName(
    url: String,
    random: String = "",
    response: Response? = null,
  ): String {
    if (url.isEmpty()) {
      return ""
    }
    var encoding = "UTF-8"
    if (response == null) {
      // Without a response the name is random + getUniqueTag() of the url + "." + the url's
      // extension, e.g. random "r" and a url ending in a.mp3 give "r<tag>.mp3".
      return random + url.getUniqueTag() + "." + getFileExtensionFromUrl(url)
    }
    var fileName = response.request.url.toUri().rawPath.let {
      it.substring(it.lastIndexOf("/") + 1)
    }
    //根据Content-Disposition来推断保存的文件名
    val content = response.header("Content-Disposition")
    if (content != null) {
      val posName = content.indexOf("filename")
      //filename*=utf-8''  //如果url里带有中文，并且中文utf-8编码、会有utf-8
      var posEqual = content.indexOf("*=", posName) //先在filename中找encode流
      if (posEqual >= 0) { //在filename中 找到*=
        //获取encode ，就是中文的编码
        val posSEmico = content.indexOf("''", posEqual) //找到utf-8字符串结束；
        if (posSEmico >= 0) {
          // 找到单引号
          encoding = content.substring(posEqual + 2, posSEmico)
          posEqual = posSEmico
        }
        //找到文件名，并调整编码为我们需要的编码；
        fileName = content.substring(posEqual + 2)
      } else {
        posEqual = content.indexOf("=", posName) //找到“=”号
        if (posEqual >= 0) {
          // Everything after the first '=' that follows "filename" is taken as it is, including
          // any quotes or trailing parameters.
          fileName = content.substring(posEqual + 1) //直接取文件名;
        }
      }
    }
    //将fileName进行url解码
    try {
      fileName = URLDecoder.decode(fileName, encoding)
    } catch (e: UnsupportedEncodingException) {
      NBLog.e(TAG, "getFileName-> unsupported encoding exception e = $e")
    }
    val uniqueTag = url.getUniqueTag()
    if (fileName.length > 20) {
      // Keeps the last 20 characters so the extension survives; a 25-character name loses its
      // first 5.
      fileName = fileName.substring(fileName.length - 20)
    }
    return random + uniqueTag + "_" + fileName
  }

  //获取文件夹大小
  fun getDirSize(dir: File?): Long {
    var size: Long = 0
    // Null, missing or non-folder input gives 0; folders add up the file lengths of all their
    // descendants.
    if (dir == null || !dir.exists() || !dir.isDirectory) {
      return size
    }
    val children = dir.listFiles()
    if (children != null) {
      for (child in children) {
        size += if (child.isFile) {
          child.length()
        } else {
          getDirSize(child) // 递归调用继续统计
        }
      }
    }
    return size
  }

  /**
   * 判断SD卡是否可用
   * @return true : 可用<br></br>false : 不可用
   */
  fun isSDCardEnable() =
    Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()


  /**
   * 移动文件
   *
   */
  fun File.moveFile(destFile: File) {
    copyTo(destFile, true, 4096)
    // The source is removed only after copyTo returns; copyTo throws on failure, and in that case
    // the source stays.
    fileDelete()
  }

  fun Context.obtainExternalCacheDir(): File? {
    // On API 19 and below the path is built by hand as <external>/android/data/<package>, with a
    // relative "sdcard" used when external storage cannot be read.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
      var external: File? = null
      try {
        external = Environment.getExternalStorageDirectory()
      } catch (e: Exception) {
        NBLog.e(TAG, "obtainExternalFilesDir  ", e)
      }
      external = external ?: File("sdcard")
      return File(File(File(external, "android"), "data"), applicationInfo.packageName)
    }
    var appCacheDir: File? = null
    // Newer devices fall back in order: the external cache when storage is mounted, then the
    // internal cacheDir, then the download cache directory.
    if (isSDCardEnable()) {
      val file = externalCacheDir
      file?.let {
        appCacheDir = file
      }
    }
    if (appCacheDir == null) {
      appCacheDir = cacheDir
    }
    if (appCacheDir == null) {
      appCacheDir = Environment.getDownloadCacheDirectory()
    }
    return appCacheDir
  }

  fun obtainExternalFilesDir(context: Context, type: String?): File {
    var external: File? = null
    // On API 19 and below the result is <external>/android/data/<type>, and a null type names the
    // data folder itself.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
      try {
        external = Environment.getExternalStorageDirectory()
      } catch (e: Exception) {
        NBLog.e(TAG, "obtainExternalFilesDir  ", e)
      }
      external = external ?: File("sdcard")
      return File(
        File(
          File(external, "android"),
          "data"
        ), "${type ?: ""}"
      )
    }
    external = context.getExternalFilesDir(type)
    // When getExternalFilesDir returns null, the fallback has a null parent, so the result is the
    // relative path android/data/<type>.
    return external ?: File(File(File(external as File?, "android"), "data"), type ?: "")
  }

}
