package com.jaltalor.xuewangketang.ui

/**
 * Ignores the Int that downloadFileWithCoroutine passes to it; nothing is tracked.
 */
object TvActivityInitView12Result : Function1<Int, Unit> {
    override fun invoke(p1: Int) {

    }
}
