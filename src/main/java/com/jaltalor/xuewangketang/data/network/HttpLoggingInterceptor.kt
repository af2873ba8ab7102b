package com.jaltalor.xuewangketang.data.network

import android.util.Log

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor as OkHttpLogging

/**
 * Logs each request and its answer, bodies included, under the given log tag.
 */
class HttpLoggingInterceptor(tag: String) :
    Interceptor by (OkHttpLogging { Log.d(tag, it) }.setLevel(OkHttpLogging.Level.BODY))
