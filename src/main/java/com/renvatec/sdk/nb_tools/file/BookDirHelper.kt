/*
 * Maps book and tape ids to paths under NBFile's SDK base folder, laying each book out as
 * books/<bookId> with details, zip and other subfolders, and each tape as tapes/<bookId>. Most
 * getters go through getBookStorageDir or getTapeDir, so asking for any book path creates that
 * book's folder on disk as a side effect. Resource files inside details are named by the md5 of
 * their url, which lets getCacheFile and the path helpers agree on a name. Every path needs
 * ToolsCore.application to be set, because it is read with !! and a null throws
 * NullPointerException.
 */
package com.renvatec.sdk.nb_tools.file

import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.md5
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import com.renvatec.sdk.nb_tools.log.NBLog
import java.io.File

object BookDirHelper {

  private val rootDir: String = "samplebox${File.separator}main"

  /**
   * 获取SDK根目录下指定名称的文件夹
   *
   * @param flag - 文件夹名称
   * @return - 对应的文件夹
   *
   */
  fun getBookDir(flag: String): File {
    // The folder is made with mkdirs if missing; if a regular file already sits at this path, it
    // is left alone and returned.
    val bookDir = File(NBFile.getSDKBaseDir(ToolsCore.application!!), flag)
    with(NBFile) { bookDir.createDir() }
    return bookDir
  }

  /**
   * 获取图书存放的路径
   *
   * @param bookId - 图书id
   * @return - 该图书存放的文件路径
   */
  fun getBookStorageDir(bookId: String): File {
    val storageDir = File(
      NBFile.getSDKBaseDir(ToolsCore.application!!), "books${File.separator}$bookId"
    )
    with(NBFile) { storageDir.createDir() }
    return storageDir
  }

  /**
   * 已下载的所有图书的文件夹
   *
   */
  fun getAllBooksDir(): File {
    return File(NBFile.getSDKBaseDir(ToolsCore.application!!), "books")
  }

  /**
   * 获取图书的other文件夹
   *
   * @param bookId - 图书id
   * @return - other文件夹
   *
   */
  fun getBookOtherDir(bookId: String): File {
    val otherDir = File(getBookStorageDir(bookId), "other")
    with(NBFile) { otherDir.createDir() }
    return otherDir
  }

  /**
   * 获取图书details资源目录
   *
   * @param bookId - 图书id
   * @return - details资源目录
   *
   */
  fun getBookResourceDir(bookId: String): File {
    val bookDetailDir = File(getBookStorageDir(bookId), "details")
    with(NBFile) { bookDetailDir.createDir() }
    return bookDetailDir
  }

  /**
   * 获取图书zip压缩包存放的目录
   *
   * @param bookId - 图书id
   * @return -  压缩包存放的文件
   */
  fun getBookResourceZipDir(bookId: String): File {
    val bookResZipDir = File(getBookStorageDir(bookId), "zip")
    with(NBFile) { bookResZipDir.createDir() }
    return bookResZipDir
  }

  /**
   * 获取图书details目录下以url的md5命名的资源文件
   *
   * @param bookId - 图书id
   * @param url - 文件链接
   * @return -  图书内容文件
   */
  fun getBookDetailResource(bookId: String, url: String?): File {
    //url进行md5加密
    val uniqueUrlMD5 = url?.md5()
    // Only the book folder is created here, not the details subfolder, which getBookResourceDir
    // makes. Example: bookId "b1" and url u give books/b1/details/<md5 of u>.
    return File(
      getBookStorageDir(bookId),
      "details${File.separator}$uniqueUrlMD5"
    )
  }

  /**
   * 书本资源文件的路径(与 getBookDetailResource 相同)
   */
  fun getResourceFilePath(bookId: String, url: String?): String = getBookDetailResource(bookId, url).absolutePath

  /**
   * 资源文件在其文件夹中的文件名: 链接的 md5
   */
  fun getResourceFilePath(url: String): String = url.md5()

  /**
   * 获取此图书对应的json文件
   *
   * @param bookId - 图书id
   * @return - 图书json
   *
   */
  fun getJsonFile(bookId: String): File {
    val storageDir = getBookStorageDir(bookId)
    return File(storageDir, "book_json")
  }

  /**
   * 从本地文件中获取图书json的链接
   *
   * @param bookId - 图书id
   * @return - 这本书的原链接
   *
   */
  fun getJsonUrlFromFile(bookId: String): String {
    // 用文件记录的方式，存放图书json的原url
    val storageDir = getBookStorageDir(bookId)
    val jsonUrlFile = File(storageDir, "book_json_url.txt")
    return if (jsonUrlFile.exists()) {
      jsonUrlFile.readText()
    } else {
      ""
    }
  }

  fun writeJsonUrlToFile(bookId: String, url: String) {
    // 用文件记录的方式，存放图书json的原url
    val storageDir = getBookStorageDir(bookId)
    val jsonUrlFile = File(storageDir, "book_json_url.txt")
    // Overwrites any earlier record; getBookStorageDir has already created the parent folder.
    jsonUrlFile.writeText(url)
  }

  /**
   * 获取此课本资源的文件夹
   *
   * @param bookId - 图书id
   * @return - 该图书存放的文件路径
   */
  fun getTapeDir(bookId: String): File {
    val rootDir = getBookDir(flag = "tapes")
    val bookResDir = File(rootDir, "$bookId")
    with(NBFile) { bookResDir.createDir() }
    return bookResDir
  }

  /**
   * 获取此课本对应的json文件
   *
   * @param bookId - 图书id
   * @return - 课本对应的json文件
   *
   */
  fun getTapeJsonFile(bookId: String): File {
    val tapeDir = getTapeDir(bookId)
    val tapeJson = File(tapeDir, "tape_json")
    return tapeJson
  }

  /**
   * 根据url中第一个以tape开头的路径段获取资源缓存文件，找不到时返回null
   *
   * @param url - 文件链接
   */
  fun getCacheFile(url: String): File? {
    val httpUrl = url.toHttpUrlOrNull()
    val pathSegments = httpUrl?.pathSegments
    // The first segment that begins with "tape" is used as the book id, so a url with path
    // /x/tape12/a.mp3 maps to books/tape12/details/<md5 of the whole url>, and books/tape12 is
    // created. A url okhttp cannot parse, or one with no such segment, gives null.
    pathSegments?.forEach {
      if (it.startsWith("tape")) {
        return getBookDetailResource(it, url)
      }
    }
    return null
  }

  /**
   * 获取课本中音频或图片资源的文件路径
   *
   * @param bookId - 图书id
   * @param audioName - 音频或图片
   * @param isHiq - 是否是高清的音频或图片
   * @return - 资源文件
   *
   */
  fun getTapeResource(bookId: String, audioName: String, isHiq: Boolean): File {
    val resDir = getTapeDir(bookId)
    return if (isHiq) {
      File(resDir, "hiq${File.separator}$audioName")
    } else {
      File(resDir, audioName)
    }
  }

  /**
   * 删除该图书的文件夹
   */
  fun deleteBookStorageDir(bookId: String): Boolean {
    // An empty id would resolve to the books folder itself, so this check keeps every stored book
    // from being deleted at once.
    return if (bookId.isEmpty()) {
      NBLog.d("删除图书失败: bookId is null")
      false
    } else {
      val storageDir = getBookStorageDir(bookId)
      // getBookStorageDir creates the folder if it is missing, so deleting an absent book removes
      // a freshly made empty folder.
      val del = with(NBFile) { storageDir.fileDelete() }
      NBLog.d("删除图书($bookId)成功: ${del}")
      return del
    }
  }

  /**
   * 获取图书缓存路径
   */
  fun getBookCacheDir() =
    File(with(NBFile) { ToolsCore.application!!.obtainExternalCacheDir() }, "nbplayer/books")

}
