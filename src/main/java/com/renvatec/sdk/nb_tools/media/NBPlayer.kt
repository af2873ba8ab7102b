/*
 * Wraps a media3 ExoPlayer behind IMediaPlayer and relays its callbacks to a list of
 * PlayerListeners. setUrl builds either a plain media item or, for encrypted book media, a
 * progressive source that reads through EncryptDataSource for the current bookId, and then
 * prepares it. play() asks DefaultAudioManager for audio focus and starts only when focus is
 * granted; stop() and release() give focus back. While playing, a Runnable on a main-thread
 * Handler reports the position every 100 ms and stops rescheduling once playback stops.
 */
package com.renvatec.sdk.nb_tools.media

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.renvatec.sdk.nb_tools.media.audio.AudioListener
import com.renvatec.sdk.nb_tools.media.audio.DefaultAudioManager
import com.renvatec.sdk.nb_tools.media.core.EncryptDataSource
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer
import com.renvatec.sdk.nb_tools.media.core.PlayerListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 书本音视频播放器(media3 ExoPlayer): 书本的加密音频经 EncryptDataSource 解密播放,
 * 播放前请求音频焦点, 播放中每 PROGRESS_INTERVAL 毫秒回调一次进度。
 */
class NBPlayer(private val context: Context) : IMediaPlayer {
    /** 当前书本 id, 加密资源按它查找本地文件 */
    var bookId: String? = null
    var order: Int = 0
    var isOfflineModel: Boolean = false

    /**
     * Copy-on-write list: each forEach walks a snapshot, so a callback may add or remove
     * listeners.
     */
    private val listeners = CopyOnWriteArrayList<PlayerListener>()
    private var eventListener: PlayerListener? = null
    /**
     * Main-looper Handler that runs the progress ticks.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val audioManager = DefaultAudioManager(context, this)

    private val exoPlayer: ExoPlayer = ExoPlayer.Builder(context).build().apply {
        addListener(object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                listeners.forEach { it.onEvents(this@NBPlayer, events) }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Any pending tick is removed before posting, so repeated true events never start
                // two tick loops.
                handler.removeCallbacks(progressUpdate)
                if (isPlaying) handler.post(progressUpdate)
                listeners.forEach { it.onIsPlayingChanged(isPlaying) }
            }

            override fun onPlayerError(error: PlaybackException) {
                listeners.forEach { it.onPlayerError(error) }
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                listeners.forEach { it.onPlayerSpeedChanged(playbackParameters.speed) }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                listeners.forEach { it.onPlayerStateChanged(playbackState) }
            }

            override fun onVolumeChanged(volume: Float) {
                listeners.forEach { it.onVolumeChanged(volume) }
            }
        })
    }

    private val progressUpdate = object : Runnable {
        override fun run() {
            val position = exoPlayer.currentPosition
            listeners.forEach { it.onProgressUpdate(position) }
            // The first tick runs as soon as playback starts; later ticks are posted every
            // PROGRESS_INTERVAL ms only while isPlaying is still true.
            if (exoPlayer.isPlaying) handler.postDelayed(this, PROGRESS_INTERVAL)
        }
    }

    init {
        // Runs after every property above is set, so audioManager and listeners exist when
        // AudioListener is added.
        addListener(AudioListener(audioManager, 0L, this))
    }

    override val isPlaying: Boolean
        get() = exoPlayer.isPlaying
    override val currentPosition: Long
        get() = exoPlayer.currentPosition
    override val duration: Long
        get() = exoPlayer.duration
    override val playbackSpeed: Float
        get() = exoPlayer.playbackParameters.speed
    override var volume: Float
        get() = exoPlayer.volume
        set(value) {
            exoPlayer.volume = value
        }

    /**
     * Reads true only for REPEAT_MODE_ONE; setting false switches to REPEAT_MODE_OFF.
     */
    var isLooping: Boolean
        get() = exoPlayer.repeatMode == Player.REPEAT_MODE_ONE
        set(value) {
            exoPlayer.repeatMode = if (value) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        }

    // 播放速度
    fun setSpeed(speed: Float) {
        exoPlayer.setPlaybackSpeed(speed)
    }

    /**
     * 设置播放地址并准备; isEncrypt 为 true 时是书本的加密资源
     */
    fun setUrl(url: String?, isEncrypt: Boolean = false) {
        // A null url becomes an empty URI string.
        val item = MediaItem.fromUri(url.orEmpty())
        if (isEncrypt) {
            // The id is copied now, so a later change to bookId does not affect this source; a
            // null bookId becomes an empty string.
            val bookId = bookId.orEmpty()
            // The factory creates a new EncryptDataSource each time the source asks for one.
            val factory = DataSource.Factory { EncryptDataSource(context, bookId) }
            exoPlayer.setMediaSource(ProgressiveMediaSource.Factory(factory).createMediaSource(item))
        } else {
            exoPlayer.setMediaItem(item)
        }
        // prepare() runs in both branches, so the next play() can start as soon as focus is
        // granted.
        exoPlayer.prepare()
    }

    fun playAudio(url: String?, isEncrypt: Boolean = false) {
        setUrl(url, isEncrypt)
        play()
    }

    fun playVideo(url: String?, isEncrypt: Boolean = false) {
        setUrl(url, isEncrypt)
        play()
    }

    override fun play() {
        // exoPlayer.play() is called inside the focus callback only on success; when focus is
        // refused, nothing plays.
        audioManager.requestAudioFocus { success ->
            if (success) exoPlayer.play()
        }
    }

    override fun pause() {
        exoPlayer.pause()
    }

    override fun stop() {
        // stop() gives audio focus back, while pause() keeps it.
        exoPlayer.stop()
        audioManager.abandonAudioFocus()
    }

    fun clear() {
        stop()
        // Items are cleared after stop(), so a new setUrl is needed before anything can play
        // again.
        exoPlayer.clearMediaItems()
    }

    /** 释放播放器(播放线程和解码器); 之后不能再用 */
    fun release() {
        // Pending ticks are removed first, so the Runnable does not read the player after it is
        // released.
        handler.removeCallbacks(progressUpdate)
        audioManager.abandonAudioFocus()
        exoPlayer.release()
    }

    fun addListener(listener: PlayerListener) {
        // Duplicate registrations are ignored, so each listener gets one call per event.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: PlayerListener) {
        listeners.remove(listener)
    }

    /**
     * 只保留最后注册的一个事件监听
     */
    fun registerEventListener(listener: PlayerListener) {
        // The previous event listener is taken out of the list before the new one is added;
        // listeners added through addListener stay.
        eventListener?.let { removeListener(it) }
        eventListener = listener
        addListener(listener)
    }

    companion object {
        private const val PROGRESS_INTERVAL = 100L
    }
}
