/*
 * Constants for book download state; DONE is the only one defined here.
 */
package com.renvatec.sdk.nb_tools.persistence.db

/**
 * 书本下载状态(RoomBookInfo.downloadState)
 */
object DownloadState {
    const val DONE = 1
}
