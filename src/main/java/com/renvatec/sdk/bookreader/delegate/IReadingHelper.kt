package com.renvatec.sdk.bookreader.delegate

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.helper.ContinueReadingHelper
import com.renvatec.sdk.bookreader.helper.RepeatReadingHelper

/**
 * Exposes the continue-reading and repeat-reading helpers, with an init step that receives the
 * BookReaderActivity.
 */
interface IReadingHelper {
    fun initReadingHelper(activity: BookReaderActivity)

    fun getContinueReadingHelper(): ContinueReadingHelper

    fun getRepeatReadingHelper(): RepeatReadingHelper
}
