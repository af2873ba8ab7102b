/*
 * Builds TLS settings from platform defaults: the default trust-manager algorithm over the system
 * CA store, a TLS context that uses it, and the default hostname verifier.
 */
package com.jaltalor.xuewangketang.util

import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS pieces for the app's HTTP clients: the platform's trust store and hostname check.
 */
object SslSocketUtils {

    fun createTrustManager(): TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's installed CA certificates.
        factory.init(null as java.security.KeyStore?)
        // first() throws NoSuchElementException if the factory yields no X509 trust manager.
        return factory.trustManagers.first { it is X509TrustManager }
    }

    fun createSSLSocketFactory(): SSLSocketFactory {
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf(createTrustManager()), SecureRandom())
        return context.socketFactory
    }

    fun getHostnameVerifier(): HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
}
