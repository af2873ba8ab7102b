/*
 * Enumerates the five states a download can be in, from pending to finished.
 */
package com.renvatec.sdk.bookreader.download;

/**
 * 下载状态
 */
public enum DownloadStatus {
    COMPLETED,
    FAILURE,
    PENDING,
    PAUSED,
    CANCELED
}
