/*
 * Answers host calls by delegating to the reader activity. Page data comes from its
 * BookDataProvider, mode changes go through BookVM, and the container comes from its view binding.
 * Each collaborator is resolved lazily on first use, so the activity must have them ready by then.
 */
package com.renvatec.sdk.bookreader.controller

import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProvider
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.IBookController

class BookControllerImpl(private val activity: BookReaderActivity) : IBookController {

    private val bookDataProvider: BookDataProvider by lazy {
        activity.bookDataProvider
    }

    /**
     * Keyed to the activity, so this is the same BookVM instance the reader screens in that
     * activity share.
     */
    private val viewModel: BookVM by lazy {
        ViewModelProvider(activity)[BookVM::class.java]
    }

    /**
     * The reader layout's own full-screen container for the host's views.
     */
    private val _customContainer: FrameLayout by lazy {
        activity.getBinding().customContainer
    }

    override fun getCurrentPageInfo(): PdpSDKBookInfo? {
        return bookDataProvider.getCurrentBookInfo()
    }

    override fun getCurrentTrackMode(): TrackMode {
        // Reciting reports as RECITE, every other mode as NORMAL (reading).
        return if (viewModel.getCurrentTrackMode() == TrackMode.RECITE) TrackMode.RECITE else TrackMode.NORMAL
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
        // Maps each experience page to its page number; a missing book or id list yields an empty
        // mutable list rather than null.
        return bookDataProvider.magicBook?.experiencePageIds?.map { it.pageNo }?.toMutableList() ?: mutableListOf()
    }
}
