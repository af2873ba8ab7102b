/*
 * Downloads a book description from a JSON URL, reshapes it in place into the page, catalog and
 * track structures the reader displays, and reads and writes per-track evaluation records in a
 * local database. getBookData stores the init repository in bookInitRepo, turns the callback
 * download into a Flow, records the book, fills in a category and then runs prepareBook.
 * prepareBook's steps must keep their order: flatBookAudio reads the experiencePageIds built by
 * handleHorizontalPageList and the containsPageIds filled by handleAudioContainsPageId. The
 * evaluation methods query records by page or track ids, turn each track or split sentence into
 * EvaluationData, and write scores back onto the TrackInfo and Evaluation objects. They read the
 * subject from bookInitRepo, which getBookData sets.
 */
package com.renvatec.sdk.bookreader.repository

import android.util.Log
import com.renvatec.sdk.bookreader.constant.FillPageType
import com.renvatec.sdk.bookreader.data.BookAudio
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.Evaluation
import com.renvatec.sdk.bookreader.data.MagicBook
import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.helper.BookInfoHelper
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.book.BookHelper
import com.renvatec.sdk.nb_tools.moshi.fromJson
import com.renvatec.sdk.nb_tools.isEven
import com.renvatec.sdk.nb_tools.isOdd
import com.renvatec.sdk.nb_tools.persistence.db.EvaluationDetail
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.renvatec.sdk.nb_tools.persistence.db.RoomTrackFollowEvaluation
import com.renvatec.sdk.nb_tools.persistence.db.RoomTrackReciteEvaluation
import com.renvatec.sdk.nb_tools.persistence.db.TrackEvaluation
import com.valletix.sdk.evaluate.EvaluationUtil
import com.valletix.sdk.evaluate.data.Detail
import com.valletix.sdk.evaluate.data.EvalResult
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.data.EvaluationData
import com.valletix.sdk.evaluate.extension.removeSpecialSymbol
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Keeps only bookInitRepo between calls; prepareBook's steps and the evaluation converters read
 * engine info, channel config and subject from it.
 */
class BookDataRepository {
    private val TAG: String = javaClass.simpleName

    /**
     * Set by getBookData on every call; it is public, so a caller can also replace it before the
     * evaluation methods run.
     */
    var bookInitRepo: BookInitRepository? = null

    /**
     * 获取书本数据
     */
    suspend fun getBookData(initRepo: BookInitRepository): Flow<RequestMagicBookResult> {
        // Stored before the flow is built, so saveBookInfo and the prepare steps inside the map
        // read this repository.
        bookInitRepo = initRepo
        val jsonUrl = initRepo.bookInitializeBean?.json_url
        val bookId = initRepo.bookId?.toString()
        // Missing book id or JSON URL gives a one-item flow carrying an error result instead of
        // throwing, and no download starts.
        if (bookId.isNullOrEmpty() || jsonUrl.isNullOrEmpty()) {
            return flow {
                emit(RequestMagicBookResult(Throwable("请求书本参数为空")))
            }
        }
        // Each downloaded result passes through here: on success the book is recorded and prepared
        // in place, then the same result object goes downstream with its mutated book.
        return getBookDataByJsonUrl(bookId, jsonUrl).map { result ->
            result.magicBook?.let { magicBook ->
                saveBookInfo(magicBook, bookId)
                // The category is only filled when it is empty. The math keyword is checked first,
                // so a name containing both keywords gets math; a name with neither, or a null
                // name, falls back to the English category.
                if (bookInitRepo?.category.isNullOrEmpty()) {
                    val bookName = magicBook.bookinfo?.bookName
                    when {
                        bookName?.contains("数学") == true -> {
                            bookInitRepo?.category = "数学"
                        }

                        bookName?.contains("语文") == true -> {
                            bookInitRepo?.category = "语文"
                        }

                        else -> {
                            bookInitRepo?.category = "英语"
                        }
                    }
                }
            }
            // Runs on failure results too, with a null book; each step returns early or skips on
            // null.
            prepareBook(result.magicBook)
            result
        }
    }

    private fun getBookDataByJsonUrl(
        bookId: String,
        jsonUrl: String
    ): Flow<RequestMagicBookResult> = callbackFlow {
        // Both callbacks only trySend and neither closes the channel, so the flow stays active
        // after its result until the collector cancels, which reaches awaitClose.
        BookHelper(jsonUrl, bookId).getBookByUrl(object : BookHelper.JsonCallback {
            override fun onFailure(reason: String, errorMessage: String) {
                trySend(RequestMagicBookResult(Throwable("请求Json文件失败 $errorMessage")))
            }

            override fun onSuccess(json: String) {
                val magicBook = fromJson<MagicBook>(json)
                trySend(RequestMagicBookResult(null, magicBook))
            }
        })
        awaitClose {
            Log.d(TAG, "getBookDataByJsonUrl close")
        }
    }

    /**
     * Records the book id, the engine info from bookInitRepo, and the book's name and cover
     * through BookInfoHelper.
     */
    private suspend fun saveBookInfo(magicBook: MagicBook, bookId: String) {
        val engineInfo = bookInitRepo?.bookInitializeBean?.engine_info
        BookInfoHelper.insertBook(
            PdpSDKManager.application,
            bookId,
            engineInfo,
            magicBook.bookinfo?.bookName,
            magicBook.bookinfo?.bookCover
        )
    }

    /**
     * Order matters: extension pages are removed before fillers are inserted so parity is counted
     * on the remaining pages; page lists and experience pages are built before flatBookAudio reads
     * them; catalog page ids are assigned before the catalog is flattened.
     */
    private fun prepareBook(book: MagicBook?): MagicBook? {
        handleBookExtendPage(book)
        handleFillEmptyPage(book)
        if (book != null) {
            handleHorizontalPageList(book)
        }
        handleAudioContainsPageId(book)
        flatBookAudio(book)
        if (book != null) {
            handleAllTrackContinueId(book)
        }
        return book
    }

    /**
     * Filler pages reuse the id of a neighbouring real page; the caller passes the cover or the
     * title as the page URL.
     */
    private fun createEmptyPage(pageId: Long, type: FillPageType, url: String? = ""): BookPage {
        return BookPage(page_id = pageId, page_url = url, fillPageType = type)
    }

    /**
     * With no v3 catalog, the flat v2 list becomes level-2 entries with level-1 unit headings
     * inserted; otherwise the v3 tree is flattened depth-first. Only the matching flat field is
     * assigned.
     */
    private fun flatBookAudio(book: MagicBook?) {
        val flatBookList = mutableListOf<BookAudio>()
        val bookaudio_v3 = book?.bookaudio_v3
        if (book == null || bookaudio_v3.isNullOrEmpty()) {
            var lastTopTitleAudio: BookAudio? = null
            book?.bookaudio_v2?.forEach { audio ->
                audio.level = 2
                audio.hasChild = false
                // The flag is set when none of the entry's page ids is among experiencePageIds.
                if (!audio.containsPageIds.any { book.experiencePageIds.map { it.page_id }.contains(it) }) {
                    audio.isExpPage = true
                }
                // When the unit differs from the last heading's unit, a copy of this entry titled
                // with the unit is added as a level-1 heading before it. Units A, A, B give
                // heading A, a1, a2, heading B, b1. The copy is taken after the flag above is set,
                // so the heading inherits it.
                if (lastTopTitleAudio == null || lastTopTitleAudio?.unit != audio.unit) {
                    lastTopTitleAudio.apply {
                        val title = audio.copy().also {
                            it.level = 1
                            it.hasChild = true
                            it.title = audio.unit
                        }
                        flatBookList.add(title)
                        lastTopTitleAudio = audio
                    }
                }
                flatBookList.add(audio)
            }
            // Only reached when book is null or the v3 list is null or empty.
            book?.bookaudio_v2_flat = flatBookList
        } else {
            bookaudio_v3.forEach { audio ->
                convertBookAudioV3(audio, 1, flatBookList, book)
            }
            book.bookaudio_v3_flat = flatBookList
        }
    }

    /**
     * Pre-order walk: a copy of each node is added with its children cleared, its depth as level
     * and hasChild from the original, then its children follow at level + 1. A tree A{B{C}}, D
     * flattens to A(1), B(2), C(3), D(1); the original nodes keep their children.
     */
    private fun convertBookAudioV3(catalog: BookAudio, level: Int, catalogs: MutableList<BookAudio>, book: MagicBook) {
        catalog.copy().also {
            it.children = null
            it.level = level
            it.hasChild = !catalog.children.isNullOrEmpty()
            catalogs.add(it)
            // The flag is set on the copy only, when none of its page ids is an experience page.
            if (!it.containsPageIds.any { book.experiencePageIds.map { it.page_id }.contains(it) }) {
                it.isExpPage = true
            }
            catalog.children?.let {
                it.forEach { children ->
                    convertBookAudioV3(children, level + 1, catalogs, book)
                }
            }
        }
    }

    /**
     * 处理书本扩展页展示
     */
    private fun handleBookExtendPage(book: MagicBook?) {
        // Nothing happens unless the engine info asks to hide extension pages; show_word_list then
        // keeps extension pages that have a word list.
        val engineInfo = bookInitRepo?.bookInitializeBean?.engine_info
        val isHide = engineInfo?.hide_extension_page ?: false
        val isShow = bookInitRepo?.bookInitializeBean?.public_init_info?.show_word_list ?: false
        if (book != null && isHide) {
            var nextBookPageId = 0L
            // 体验页id
            val experiencePageId = book.bookinfo?.experience_page_id ?: -22L
            // 扩展页隐藏
            val bookPageList = book.bookpage ?: mutableListOf()
            // Walked backwards so removeAt never shifts a page not yet visited, and so
            // nextBookPageId always holds the nearest book page after the current one.
            for (index in bookPageList.indices.reversed()) {
                val page = bookPageList[index]
                if (!page.isBookPage) {
                    if (!(isShow && page.hasWordList())) {
                        // 如果当前是体验页，则将体验页设置为其后的书本页
                        if (page.page_id == experiencePageId) {
                            // If the experience page is a removed extension page, the experience
                            // id moves to the next book page; with no later book page it becomes
                            // 0.
                            book.bookinfo?.experience_page_id = nextBookPageId
                        }
                        bookPageList.removeAt(index)
                    }
                } else {
                    nextBookPageId = page.page_id
                }
            }
            // 目录扩展页隐藏
            var catalogs = book.bookaudio_v3
            if (catalogs.isNullOrEmpty()) {
                catalogs = book.bookaudio_v2
                if (catalogs == null || catalogs.isEmpty()) {
                    catalogs = mutableListOf()
                }
            }
            for (index in catalogs.indices.reversed()) {
                val catalog = catalogs[index]
                // Only top-level entries are checked, and the word-list test uses the page list
                // already pruned above.
                if (!catalog.isBookPage && !(isShow && bookPageList.any { it.page_id == catalog.page_id && it.hasWordList() })) {
                    catalogs.removeAt(index)
                }
            }
        }
    }

    /**
     * 处理填充页，为了水平展示时防止页数不对称，在开头、扩展页之后和结尾处插入空页
     */
    private fun handleFillEmptyPage(book: MagicBook?) {
        // Inserts fillers so that real pages pair up in two-page spreads. Example: p1 (pageNo 1),
        // p2, ext, p3 becomes START, p1, p2, ext, MIDDLE, p3; p1 sits at even index 0 with an odd
        // number, so START goes first, and the single extension page before p3 is an odd run, so
        // MIDDLE goes before p3. Six pages is even, so no END is added.
        if (book == null) return
        val bookPageList = book.bookpage ?: mutableListOf()
        var index = 0
        // Counts non-book pages since the last inserted filler, not since the last book page: an
        // even run leaves it non-zero and later runs add to it.
        var bookOdd = 0
        var isFirst = false
        while (index < bookPageList.size) {
            val page = bookPageList[index]
            if (page.isBookPage) {
                if (!isFirst) {
                    // A non-numeric pageNo gives null, so no START filler is inserted.
                    val number = page.pageNo.toIntOrNull()
                    if ((number != null && number.isOdd() && index.isEven()) ||
                        (number != null && number.isEven() && index.isOdd())
                    ) {
                        bookPageList.add(
                            0, createEmptyPage(
                                page.page_id,
                                FillPageType.START,
                                book.bookinfo?.cover
                            )
                        )
                        // Steps past the inserted filler so index again points at the same book
                        // page before the shared increment moves on.
                        index++
                        bookOdd = 0
                    }
                    isFirst = true
                } else if (bookOdd > 0 && bookOdd.isOdd()) {
                    bookPageList.add(
                        index, createEmptyPage(
                            page.page_id,
                            FillPageType.MIDDLE,
                            book.bookinfo?.title
                        )
                    )
                    index++
                    bookOdd = 0
                }
            } else {
                bookOdd++
            }
            index++
        }
        // An odd total gets an END filler carrying the last page's id.
        if (bookPageList.size.isOdd()) {
            bookPageList.add(
                createEmptyPage(
                    bookPageList.last().page_id,
                    FillPageType.END,
                    book.bookinfo?.title
                )
            )
        }
    }

    /**
     * 处理音频目录包含的书本页数据
     */
    private fun handleAudioContainsPageId(book: MagicBook?) {
        if (book == null) return
        // Uses the same catalog choice as the flattening step. The page list is copied, so
        // removals during assignment never touch book.bookpage.
        val bookAudioList = book.bookaudio_v3?.takeIf { it.isNotEmpty() } ?: (book.bookaudio_v2 ?: mutableListOf())
        val bookPageList = book.bookpage?.toMutableList() ?: mutableListOf()
        innerHandleAudioContainsPageId(bookAudioList, bookPageList)
    }

    /**
     * 处理音频目录包含的书本页数据，已处理的从列表移除
     * @param bookAudioList 书本音频目录列表
     * @param bookPageList 书本页列表
     */
    private fun innerHandleAudioContainsPageId(
        bookAudioList: MutableList<BookAudio>,
        bookPageList: MutableList<BookPage>
    ) {
        // Assigns pages to catalog entries, gives the leftovers to the first entry, restores page
        // order, then builds the unit-wide id lists.
        handleAudioContainsPage(bookAudioList, bookPageList)
        // 合并未找到的page到第一个音频目录
        if (bookAudioList.isNotEmpty() && bookPageList.isNotEmpty()) {
            bookAudioList[0].apply {
                // 反序遍历移除
                for (index in bookPageList.indices.reversed()) {
                    // Pages before the first entry's own page are not claimed by any entry at this
                    // level; they are added backwards here and end up in book order after the
                    // reverse below.
                    addPageId(bookPageList[index].page_id)
                    bookPageList.removeAt(index)
                }
            }
        }
        // Every entry collected its pages while walking backwards, so reversing puts each list in
        // book order.
        bookAudioList.forEach {
            // 反序排列页id
            it.containsPageIds.reverse()
        }
        // 处理第一级目录
        handleFirstLevelAudioContainsPageId(bookAudioList)
    }

    private fun handleAudioContainsPage(
        bookAudioList: MutableList<BookAudio>,
        bookPageList: MutableList<BookPage>,
    ) {
        // Entries are walked last to first; each takes pages from the end of the remaining list
        // until it reaches the page with its own page_id, keeps that page and stops. With entries
        // A (page 1) and B (page 3) over pages 1 to 4, B collects 4, 3 and A collects 2, 1. An
        // entry whose page is never found takes every remaining page.
        for (index in bookAudioList.indices.reversed()) {
            val audio = bookAudioList[index]
            if (!audio.children.isNullOrEmpty()) {
                // Children split their own copy of the pages still left for the parent, so they
                // never consume the parent's list; pages a child level leaves over are dropped
                // with the copy.
                handleAudioContainsPage(audio.children!!, bookPageList.toMutableList())
            }
            // 反序遍历移除
            for (i in bookPageList.indices.reversed()) {
                val page = bookPageList[i]
                audio.addPageId(page.page_id)
                // A page stays in the list only if some entry at this level starts on it and has
                // not collected it yet, so that entry can still claim it.
                if (!bookAudioList.any { it.page_id == page.page_id && !it.containsPageIds.contains(page.page_id)}) {
                    bookPageList.removeAt(i)
                }
                // 直接记录上对应的页数据
                if (page.page_id == audio.page_id) {
                    audio.bookPage = page
                    break
                }
            }
        }
    }

    /**
     * 为第一级标题的音频目录添加页id
     */
    private fun handleFirstLevelAudioContainsPageId(bookAudioList: MutableList<BookAudio>) {
        // Each top-level entry gets the page ids of every top-level entry sharing its unit, itself
        // included, in list order; children are not visited.
        bookAudioList.forEach { audio ->
            // 找出当前级目录属于同一个unit id的目录
            val unitPageIdList = mutableListOf<Long>()
            bookAudioList.forEach { audio1 ->
                if (audio.unit == audio1.unit) {
                    audio1.containsPageIds.forEach {
                        unitPageIdList.add(it)
                    }
                }
            }
            audio.unitContainsPageIds = unitPageIdList
        }
    }

    /**
     * 获取水平显示列表
     */
    private fun handleHorizontalPageList(book: MagicBook) {
        // Runs after fillers are inserted, so even indices are the left page of each spread and go
        // to horizontalBookPage; filler pages are left out of the vertical list, and each vertical
        // page records its position there.
        val bookPageList = book.bookpage ?: return
        var experiencePageId = book.bookinfo?.experience_page_id ?: 0L
        bookPageList.forEachIndexed { index, page ->
            page.syncBookInfo(book)
            if (!page.isEmptyPage) {
                book.verticalBookPage.add(page)
                page.verticalPageIndex = book.verticalBookPage.size - 1
            }
            if (index % 2 == 0) {
                book.horizontalBookPage.add(page)
            }
            page.handlerTrackVideoControl(bookInitRepo?.engineInfo?.engineType)
            page.handlerRightBookPage(index, bookPageList)
            // Pages are collected from the start up to and including the one whose id equals the
            // experience id; a 0 or missing id collects nothing, and an id that never matches
            // collects every page.
            if (experiencePageId != 0L) {
                book.experiencePageIds.add(page)
                if (page.page_id == experiencePageId) {
                    experiencePageId = 0L
                }
            }
        }

        if (book.experiencePageIds.isEmpty()) {
            // Falls back to the first six pages, or all of them when there are fewer.
            val end = if (bookPageList.size <= 6) bookPageList.size else 6
            book.experiencePageIds.addAll(bookPageList.subList(0, end))
        }
    }

    /**
     * 处理所有音轨的连续播放ID
     */
    private fun handleAllTrackContinueId(book: MagicBook) {
        // Gathers the tracks of all pages in book order: pages and tracks are both walked
        // backwards and each track is inserted at the front. The map keeps the earliest track for
        // a duplicate id, since earlier tracks are written last.
        val trackInfoMap = mutableMapOf<Int, TrackInfo>()
        val allTrackInfoList = mutableListOf<TrackInfo>()
        book.bookpage?.filter { it.track_info != null }?.reversed()?.forEach {
            it.track_info?.also { list ->
                for (index in list.indices.reversed()) {
                    val track = list[index]
                    // When the channel config enables AI audio, AI-dubbed tracks are removed from
                    // their page's own list and never reach the map or the ordered list.
                    if (bookInitRepo?.pdpConfig?.isAiAudioByChannel == true && track.is_ai_dub) {
                        // 只保留普通音轨
                        list.removeAt(index)
                        continue
                    }
                    trackInfoMap[track.track_id] = track
                    allTrackInfoList.add(0, track)
                }
            }
        }
        // Adjacent tracks with the same continue id are linked to each other, and the second is
        // dropped from the map, so it is reached through the link rather than listed itself.
        allTrackInfoList.forEachIndexed { index, track ->
            if (track.track_continue_play_id != null && index + 1 < allTrackInfoList.size &&
                track.track_continue_play_id == allTrackInfoList[index + 1].track_continue_play_id
            ) {
                val nextTrack = allTrackInfoList[index + 1]
                track.sameContinueIdTrackInfo = nextTrack
                nextTrack.sameContinueIdTrackInfo = track
                trackInfoMap.remove(nextTrack.track_id)
            }
            // Each track still in the map is listed, then its continue chain is followed. With
            // tracks 1, 2, 3 where track 1 continues to 3, the result is 1, 3, 2.
            trackInfoMap[track.track_id]?.let { mapTrack ->
                book.allTrackInfoList.add(mapTrack)
                trackInfoMap.remove(mapTrack.track_id)
                traverseTrackContinueId(book, mapTrack, trackInfoMap)
            }
        }
    }

    /**
     * The continue id is looked up as a track id; a null or unknown id ends the chain. Every
     * listed track is removed from the map first, so a chain that loops back stops, and no track
     * is listed twice.
     */
    private fun traverseTrackContinueId(book: MagicBook, trackInfo: TrackInfo, trackMap: MutableMap<Int, TrackInfo>) {
        trackInfo.continueTrackInfo = trackMap[trackInfo.track_continue_play_id]
        trackInfo.continueTrackInfo?.also {
            book.allTrackInfoList.add(it)
            trackMap.remove(it.track_id)
            traverseTrackContinueId(book, it, trackMap)
        }
    }

    private fun log(msg: String) {
        Log.d(TAG, msg)
    }

    /**
     * 获取页评测信息
     */
    suspend fun getPageTrackEvaluationFromDB(
        trackMode: TrackMode,
        page: BookPage,
        bookId: String,
        isFollowBeforePlay: Boolean
    ): List<EvaluationData> {
        // The recite flag selects the DAO. A null DAO gives a null record list, so tracks are
        // converted without scores.
        val evaluationDao = NBMagicBookDB.getEvaluationDao(PdpSDKManager.application, trackMode.isRecite())
        val trackList = page.allTrackInfoList
        return withContext(Dispatchers.IO) {
            // A page with a right-hand spread page queries both ids, so tracks of the whole spread
            // can match records.
            val pages = page.spreadRightPage?.let { longArrayOf(page.page_id, it.page_id) } ?: longArrayOf(page.page_id)
            val list = evaluationDao?.getPageEvaluation(
                PdpSDKManager.config.userId,
                bookId,
                pages
            )
            log("getPageTrackEvaluationFromDB：$list")
            toEvaluationList(trackList, list, trackMode, isFollowBeforePlay)
        }
    }

    /**
     * 根据音轨数据列表获取评测信息
     */
    suspend fun getTrackEvaluationFromDB(
        trackMode: TrackMode,
        trackInfoList: List<TrackInfo>,
        bookId: String,
        isFollowBeforePlay: Boolean
    ): List<EvaluationData> {
        // Same as the page query, but records are matched by the given track ids.
        val evaluationDao = NBMagicBookDB.getEvaluationDao(PdpSDKManager.application, trackMode.isRecite())
        return withContext(Dispatchers.IO) {
            val trackIds = trackInfoList.map { it.track_id }.toIntArray()
            val list = evaluationDao?.getTrackEvaluation(
                PdpSDKManager.config.userId,
                bookId,
                trackIds
            )
            log("getTrackEvaluationFromDB：$list")
            toEvaluationList(trackInfoList, list, trackMode, isFollowBeforePlay)
        }
    }

    /**
     * 评测记录转成评测数据: 整条评测的音轨一条, 拆句的音轨每句一条 (音轨得分为已评句的平均分)
     */
    private fun toEvaluationList(
        trackList: List<TrackInfo>,
        list: List<TrackEvaluation>?,
        trackMode: TrackMode,
        isFollowBeforePlay: Boolean
    ): List<EvaluationData> {
        val evaluationList = mutableListOf<EvaluationData>()
        // A track without split sentences yields one item; a track with sentences yields one item
        // per sentence and none for itself, though it is still converted so its score is taken
        // from the track record.
        trackList.forEach { track ->
            val evaluation = list?.firstOrNull { it.trackId == track.track_id }
            // 评测音轨转成评测数据
            val evaluationData = convertTrackToEvaluation(track, evaluation, trackMode, isFollowBeforePlay)
            if (track.sentence_evaluating.isNullOrEmpty()) {
                evaluationList.add(evaluationData)
            }
            track.sentence_evaluating?.also { evaluations ->
                var totalScore: Float? = null
                var scoredCount = 0
                evaluations.forEachIndexed { index, splitSentence ->
                    val eva = list?.firstOrNull { it.trackId == track.track_id && it.evaluationId == splitSentence.id }
                    // 评测句转成评测数据
                    evaluationList.add(convertSplitSentenceToEvaluation(track, splitSentence, index, evaluations, eva, trackMode, isFollowBeforePlay))
                    // The sentence scores read here were just set from their records; a sentence
                    // without a record adds whatever score it already held.
                    if (trackMode.isFollow() && splitSentence.followScore != null) {
                        totalScore = (totalScore ?: 0f) + splitSentence.followScore!!
                        scoredCount++
                    } else if (trackMode.isRecite() && splitSentence.reciteScore != null) {
                        totalScore = (totalScore ?: 0f) + splitSentence.reciteScore!!
                        scoredCount++
                    }
                }
                // 通过句评分算出音轨平均分
                if (totalScore != null) {
                    // The average of the scored sentences: 80 and 90 with one unscored sentence
                    // give 85. It replaces the track score set from the track record.
                    val trackScore = totalScore!! / scoredCount
                    if (trackMode.isFollow()) {
                        track.followScore = trackScore
                    } else if (trackMode.isRecite()) {
                        track.reciteScore = trackScore
                    }
                }
            }
        }
        return evaluationList
    }

    /**
     * 保存书签: 当前页的 id 记在书本行上
     */
    suspend fun saveBookmark(bookId: String, bookPage: BookPage?) {
        // A null page saves nothing; the bookmark is the page id stored on the book's row.
        bookPage ?: return
        NBMagicBookDB.getBookInfoDao(PdpSDKManager.application).updateBookmark(bookId, bookPage.page_id)
    }

    /**
     * 保存跟读音轨评测信息到DB
     */
    suspend fun saveTrackFollowEvaluationToDB(bookId: String, pageId: Long, trackInfo: TrackInfo, data: EvaluationData) {
        // Runs in the caller's context, whereas the recite save switches to the IO dispatcher
        // itself.
        val evaluationDao = NBMagicBookDB.getFollowDao(PdpSDKManager.application)
        evaluationDao.insert(RoomTrackFollowEvaluation(
            PdpSDKManager.config.userId,
            bookId,
            pageId,
            data.trackId,
            data.evaluationId ?: 0
        ).apply {
            // A sentence record (non-null evaluationId) takes the result score, 0 when missing; a
            // whole-track record, stored with evaluationId 0, takes trackInfo.followScore, which
            // may be the sentence average. toInt truncates, so 87.6 is stored as 87.
            score = if (data.evaluationId != null) data.evaluationResult?.score?.toInt() ?: 0 else trackInfo.followScore?.toInt()
            timestamp = System.currentTimeMillis()
            accuracy = data.evaluationResult?.pron?.toInt()
            fluency = data.evaluationResult?.fluency?.toInt()
            integrity = data.evaluationResult?.integrity?.toInt()
            localAudio = data.evaluationResult?.localpath
            remoteAudio = data.evaluationResult?.url
            details = data.evaluationResult?.detail?.map { EvaluationDetail(
                it.word,
                it.chWord,
                it.score?.toInt() ?: 0
            ) }
        })
    }

    /**
     * 保存听听记音轨评测信息到DB
     */
    suspend fun saveTrackReciteEvaluationToDB(bookId: String, pageId: Long, trackInfo: TrackInfo, data: EvaluationData) {
        withContext(Dispatchers.IO) {
            val evaluationDao = NBMagicBookDB.getReciteDao(PdpSDKManager.application)
            evaluationDao.insert(RoomTrackReciteEvaluation(
                PdpSDKManager.config.userId,
                bookId,
                pageId,
                data.trackId,
                data.evaluationId ?: 0
            ).apply {
                // Unlike the follow save, the score always comes from the result and stays null
                // when the result has none.
                score = data.evaluationResult?.score?.toInt()
                timestamp = System.currentTimeMillis()
                accuracy = data.evaluationResult?.pron?.toInt()
                fluency = data.evaluationResult?.fluency?.toInt()
                integrity = data.evaluationResult?.integrity?.toInt()
                localAudio = data.evaluationResult?.localpath
                remoteAudio = data.evaluationResult?.url
                details = data.evaluationResult?.detail?.map { EvaluationDetail(
                    it.word,
                    it.chWord,
                    it.score?.toInt() ?: 0
                ) }
            })
        }
    }

    /**
     * Builds the track's EvalResult from its record, if any, and stores it with the score on the
     * track's follow or recite fields; a mode that is neither leaves both untouched.
     */
    private fun convertTrackToEvaluation(
        trackInfo: TrackInfo,
        evaluation: TrackEvaluation?,
        trackMode: TrackMode,
        isFollowBeforePlay: Boolean
    ): EvaluationData {
        val eva = trackInfo.track_evaluation?.removeSpecialSymbol() ?: ""
        val trackEva = if (evaluation != null) {
            EvalResult(
                content = eva,
                score = evaluation.score?.toFloat() ?: 0f,
                pron = evaluation.accuracy?.toFloat() ?: 0f,
                fluency = evaluation.fluency?.toFloat() ?: 0f,
                integrity = evaluation.integrity?.toFloat() ?: 0f,
                detail = evaluation.details?.map {
                    Detail(
                        word = it.char,
                        chWord = it.chnChar,
                        score = it.score.toString()
                    )
                }?.toMutableList(),
                localpath = evaluation.localAudio,
                url = evaluation.remoteAudio
            ).also {
                if (trackMode.isFollow()) {
                    trackInfo.followScore = evaluation.score?.toFloat()
                    trackInfo.followEvaluation = it
                } else if (trackMode.isRecite()) {
                    trackInfo.reciteScore = evaluation.score?.toFloat()
                    trackInfo.reciteEvaluation = it
                }
            }
        } else {
            null
        }
        val tra = trackInfo.track_text ?: ""
        val isEn = bookInitRepo?.subject?.isEnglish() ?: true
        val textType = EvaluationUtil.getEvaluationTextType(tra, eva, isEn)
        // In a non-recite mode with follow-before-play, the start delay is the track length plus
        // one second: a track_duration of 2.5 gives 3500 ms.
        val startTime = if (!trackMode.isRecite() && isFollowBeforePlay) {
            (trackInfo.track_duration * 1000).toLong() + 1000
        } else {
            0L
        }
        val type = if (bookInitRepo?.subject.isEnglish()) EvaluationCoreType.ENGLISH_SENTENCE else EvaluationCoreType.CHINESE_SENT
        val (type1, type2) = EvaluationUtil.getEvaluationTypeByShowText(tra, eva, bookInitRepo?.subject.isEnglish())
        return EvaluationData(
            trackInfo.track_id,
            null,
            tra,
            eva,
            type1,
            type2,
            EvaluationUtil.calculateEvaluationMillis(type, trackInfo.track_evaluation ?: "", (1000 * trackInfo.track_duration).toLong()),
            startTime,
            trackEva,
            textType
        )
    }

    /**
     * Like the track conversion, but for one split sentence: the record's score and result go onto
     * the sentence's own fields, and its length is measured between sentence starts.
     */
    private fun convertSplitSentenceToEvaluation(
        track: TrackInfo,
        splitSentence: Evaluation,
        index: Int,
        sentenceList: List<Evaluation>,
        evaluation: TrackEvaluation?,
        trackMode: TrackMode,
        isFollowBeforePlay: Boolean
    ): EvaluationData {
        val type = if (bookInitRepo?.subject.isEnglish()) EvaluationCoreType.ENGLISH_SENTENCE else EvaluationCoreType.CHINESE_SENT
        val trackEva = if (evaluation != null) {
            EvalResult(
                content = splitSentence.evaluation?.removeSpecialSymbol(),
                score = evaluation.score?.toFloat() ?: 0f,
                pron = evaluation.accuracy?.toFloat() ?: 0f,
                fluency = evaluation.fluency?.toFloat() ?: 0f,
                integrity = evaluation.integrity?.toFloat() ?: 0f,
                detail = evaluation.details?.map {
                    Detail(
                        word = it.char,
                        chWord = it.chnChar,
                        score = it.score.toString()
                    )
                }?.toMutableList(),
                localpath = evaluation.localAudio,
                url = evaluation.remoteAudio
            ).also {
                if (trackMode.isFollow()) {
                    splitSentence.followScore = evaluation.score?.toFloat()
                    splitSentence.followEvaluation = it
                } else if (trackMode.isRecite()) {
                    splitSentence.reciteScore = evaluation.score?.toFloat()
                    splitSentence.reciteEvaluation = it
                }
            }
        } else {
            null
        }
        val tra = splitSentence.text ?: ""
        val eva = splitSentence.evaluation?.removeSpecialSymbol() ?: ""
        val isEn = bookInitRepo?.subject?.isEnglish() ?: true
        val textType = EvaluationUtil.getEvaluationTextType(tra, eva, isEn)
        val (type1, type2) = EvaluationUtil.getEvaluationTypeByShowText(tra, eva, bookInitRepo?.subject.isEnglish())
        // 下一句开始前100毫秒作为本句结束时间，最后一句取音轨时长
        val endTime: Number = if (index + 1 < sentenceList.size) sentenceList[index + 1].audio_start - 100 else track.track_duration * 1000
        // When the next sentence starts less than 100 ms after this one, the difference is
        // negative and is clamped to 0.
        val sentenceMillis = (endTime.toLong() - splitSentence.audio_start).toLong().coerceAtLeast(0L)
        val startTime = if (!trackMode.isRecite() && isFollowBeforePlay) {
            sentenceMillis + 1000
        } else {
            0L
        }
        return EvaluationData(
            track.track_id,
            splitSentence.id,
            tra,
            eva,
            type1,
            type2,
            EvaluationUtil.calculateEvaluationMillis(type, splitSentence.evaluation ?: "", sentenceMillis),
            startTime,
            trackEva,
            textType
        )
    }
}
