package com.renvatec.sdk.bookreader.controller

import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProvider
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.constant.BookMode
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.IBookController

class BookControllerImpl(private val activity: BookReaderActivity) : IBookController {

    private val bookDataProvider: BookDataProvider by lazy {
        BookDataProvider()
    }

    /**
     * Activity-scoped: the same BookVM instance the activity itself obtains.
     */
    private val viewModel: BookVM by lazy {
        ViewModelProvider(activity)[BookVM::class.java]
    }

    /**
     * The first getCustomContainer call adds it full-screen above the existing content, once;
     * later calls return the same view.
     */
    private val _customContainer: FrameLayout by lazy {
        FrameLayout(activity).apply {
            activity.addContentView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    override fun getCurrentPageInfo(): PdpSDKBookInfo? {
        return bookDataProvider.getCurrentBookInfo()
    }

    override fun getCurrentTrackMode(): TrackMode {
        // Every mode other than READ reports as RECITE.
        return if (viewModel.modeFlow.value == BookMode.READ) TrackMode.NORMAL else TrackMode.RECITE
    }

    override fun closeBook() {
        activity.finish()
    }

    override fun enterContinueReading() {
        viewModel.enterContinueReadingMode()
    }

    override fun exitContinueReading() {
        viewModel.exitContinueReadingMode()
    }

    override fun getCustomContainer(): FrameLayout {
        return _customContainer
    }

    override fun getExperiencePageNoList(): MutableList<String> {
        // Empty when magicBook or its ids are null; a new list on each call.
        return bookDataProvider.magicBook?.experiencePageIds?.map { it.pageNo }?.toMutableList() ?: mutableListOf()
    }
}
