/*
 * Stateless progress listener for the cert download; it ignores every value.
 */
package com.jaltalor.xuewangketang.ui

object GetOaidCertProgress : Function1<Int, Unit> {
    override fun invoke(progress: Int) {

    }
}
