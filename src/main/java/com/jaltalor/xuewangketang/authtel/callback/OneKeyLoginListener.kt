/*
 * Callback interface whose single method receives a nullable code string on a UI click.
 */
package com.jaltalor.xuewangketang.authtel.callback

interface OneKeyLoginListener {
    fun onUIClick(code: String?)
}
