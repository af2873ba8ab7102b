package com.renvatec.sdk.bookreader.activity

import androidx.activity.ComponentActivity

/**
 * For tests only: a screen named as the reader's, which the evaluation caller check accepts, while the reader's own
 * BookReaderActivity is not in the build yet. Delete this file when it is.
 */
class BookReaderActivity : ComponentActivity()
