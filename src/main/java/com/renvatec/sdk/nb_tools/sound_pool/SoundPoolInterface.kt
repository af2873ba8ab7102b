package com.renvatec.sdk.nb_tools.sound_pool

/**
 * 播放短音效
 */
interface SoundPoolInterface {
    /**
     * @param name "<bookId>/<音效名>"
     * @param loop -1 循环播放, 0 不循环, n 再重复 n 次
     */
    fun playSound(name: String, loop: Int)
}
