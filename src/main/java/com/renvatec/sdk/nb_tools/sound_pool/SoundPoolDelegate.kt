/*
 * Plays book sounds through one lazily built SoundPool with four streams. A name played before
 * plays at once from its cached sound id. Otherwise the mp3 in the book's resource folder is
 * loaded, its id is cached in loaded, and the loop count waits in pending until the load-complete
 * listener plays the sound, provided status is 0.
 */
package com.renvatec.sdk.nb_tools.sound_pool

import android.media.AudioAttributes
import android.media.SoundPool
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import java.io.File

/**
 * 书本音效: "<bookId>/<音效名>" 对应书本资源文件夹中的 sounds/<音效名>.mp3, 加载完成后播放
 */
class SoundPoolDelegate : SoundPoolInterface {
    private val loaded = HashMap<String, Int>()
    private val pending = HashMap<Int, Int>()
    private val soundPool: SoundPool by lazy {
        SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
            .build()
            .apply {
                setOnLoadCompleteListener { pool, id, status ->
                    val pendingLoop = pending.remove(id)
                    if (pendingLoop != null && status == 0) pool.play(id, 1f, 1f, 1, pendingLoop, 1f)
                }
            }
    }

    override fun playSound(name: String, loop: Int) {
        loaded[name]?.let {
            soundPool.play(it, 1f, 1f, 1, loop, 1f)
            return
        }
        // For a name without '/', both the book id and the sound name are the whole string.
        val bookId = name.substringBefore('/')
        val file = File(BookDirHelper.getBookResourceDir(bookId), "sounds/${name.substringAfter('/')}.mp3")
        if (!file.isFile) return
        val soundId = soundPool.load(file.path, 1)
        loaded[name] = soundId
        pending[soundId] = loop
    }
}
