/*
 * Converts learner-facing evaluation text into the notation the scoring engine takes, and picks
 * the core and server type for an evaluation. Type selection first looks for the 【…】 markers in
 * the show text, then falls back to checking whether the evaluation text is pinyin or
 * slash-wrapped phonetics. Phonetic text goes through replaceAlpha and then convertAlpha against
 * alphaMap, and pinyin or raw phonetics go through convertRaw against rawMap. The remaining
 * helpers size recording timeouts, build timestamped wav paths, md5-sign engine calls and wrap or
 * unwrap base64 text. The only per-instance state is sourceMap; the companion's two maps are built
 * lazily once and only read.
 */
package com.valletix.sdk.evaluate

import android.content.Context
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import com.renvatec.sdk.nb_tools.base64
import com.renvatec.sdk.nb_tools.md5
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.data.EvaluationServerType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.ceil
import okio.ByteString.Companion.decodeBase64

class EvaluationUtil {

    /**
     * Maps a converted alphaMap value back to the token it came from. Only updateSourceMap writes
     * it.
     */
    val sourceMap = ArrayMap<String, String>()

    /**
     * Null or empty content leaves the previous map untouched, because replaceSymbols returns null
     * and the clear is skipped. Otherwise the map is rebuilt from scratch.
     */
    fun updateSourceMap(content: String?) {
        val replacedSymbols = replaceSymbols(content)
        if (replacedSymbols != null) {
            this.sourceMap.clear()
            replacedSymbols.forEach {
                // Strips slashes and both colon forms so that a token like "/ə/" is compared as
                // "ə".
                val removeSym = SINGLE_ALPHA_SYMBOLS2.matcher(it).replaceAll("")
                alphaMap.forEach { entry ->
                    val key = entry.key
                    val value = entry.value
                    // Map keys are distinct, so at most one entry matches each token. Tokens that
                    // match no key add nothing.
                    if (TextUtils.equals(removeSym, key)) {
                        sourceMap[alphaMap[removeSym]] = it
                        return@forEach
                    }
                }
            }
        }
    }

    /**
     * Removes punctuation, then slashes, colons, tabs and "ː", then splits on single spaces. For
     * example, "/kæt/" becomes ["kæt"]. Trailing empty pieces are dropped, but empty pieces
     * between double spaces are kept.
     */
    fun replaceAlpha(content: String?): Array<String>? {
        if (content.isNullOrEmpty()) {
            return null
        }

        val replaceAll = COMPILE_SYMBOLS.matcher(content).replaceAll("")
        val matcher = SINGLE_ALPHA_SYMBOLS.matcher(replaceAll).replaceAll("")
        val split = matcher.split(" ").dropLastWhile { it.isEmpty() }
        return split.toTypedArray()
    }

    /**
     * Keeps only tokens that are exact alphaMap keys and joins their mapped values with spaces.
     * Unknown tokens are dropped silently.
     */
    fun convertAlpha(content: Array<String>): String {
        val builder = StringBuilder()
        content.withIndex().apply {
            forEach { item ->
                val word = item.value
                if (alphaMap.containsKey(word)) {
                    val value = alphaMap[word]
                    // The separator depends on the token's position in the input, not in the
                    // output. So ["x", "ə"] yields " e", while ["ə", "æ"] yields "e ap".
                    if (item.index != 0) {
                        builder.append(" ")
                            .append(value)
                    } else {
                        builder.append(value)
                    }
                }
            }
        }
        return builder.toString()
    }

    companion object {

        private const val SINGLE_ALPHA_REGEX = "/|:|\t|ː|"
        private const val ALPHA_REGEX = "/.+?/"

        /**
         * Covers ASCII and full-width punctuation but not "/", ":" or spaces. Slashes and colons
         * are removed by the alpha patterns, and spaces are used as the split point.
         */
        private const val SYMBOLS_REGEX =
            "[`!@#$%^&*()+=|{}';',.<>?！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"
        private val ALPHA_PATTERN = Pattern.compile(ALPHA_REGEX)
        private val COMPILE_SYMBOLS = Pattern.compile(SYMBOLS_REGEX)
        private val SINGLE_ALPHA_SYMBOLS = Pattern.compile(SINGLE_ALPHA_REGEX)

        private val SINGLE_ALPHA_SYMBOLS2 = Pattern.compile("/|ː|:|")

        /**
         * mapOf keeps insertion order, and convertRaw and convertRawWord stop at the first key
         * contained in the word. Reordering entries therefore changes results, for example "k"
         * before "t" turns "kæt" into "klæt".
         */
        private val rawMap by lazy {
            mapOf(
                "t:nz" to "tn",
                "r:k" to "rk",
                "e:m" to "em",
                "e:k" to "ek",
                "e:dz" to "ed",
                "eɪ" to "ee",
                "aɪ" to "ai",
                "ɔɪ" to "oi",
                "aʊ" to "ao",
                "oʊ" to "or",
                "ɪə" to "ie",
                "ʊə" to "uo",
                "eə" to "er",
                "m" to "em",
                "ŋ" to "ek",
                "l" to "el",
                "t:z" to "tl",
                "d:z" to "dl",
                "n" to "en",
                "ɑ:" to "aa",
                "ɔ:" to "oo",
                "i:" to "ii",
                "u:" to "uu",
                "ɜ:" to "we",
                "ɔ:r" to "ra",
                "d:r" to "dr",
                "b" to "bb",
                "ɒ" to "oa",
                "k" to "kl",
                "t" to "tp",
                "ʃ" to "she",
                "h" to "he",
                "s" to "se",
                "p" to "pb",
                "g" to "kg",
                "i" to "ei",
                "ʊ" to "or",
                "n:" to "un",
                "d" to "de",
                "θ" to "th",
                "ð" to "tf",
                "ʒ" to "ts",
                "dʒ" to "dy",
                "j" to "ei",
                "f" to "fe",
                "r" to "rr",
                "w" to "ww",
                "ʌ" to "ar",
                "e" to "ape",
                "a" to "ooa",
                "æ" to "ape",
                "z" to "ez",
                "u" to "uu",
                "ə" to "ur"
            )
        }

        /**
         * Keys are whole tokens, not substrings. convertAlpha and updateSourceMap look them up
         * only by exact equality.
         */
        private val alphaMap by lazy {
            mapOf(
                "tsʃ" to "t:k",
                "dz" to "d:z",
                "ts" to "t:z",
                "əl" to "e:l",
                "aʊə" to "aoe",
                "ə’" to "e:",
                "ɑːrə’rə" to "aarare",
                "ɑːə’rə" to "aare",
                "tʃə’rə" to "tkare",
                "ːə’r" to "/:e:r",
                "ːə’rə" to "/:e:re",
                "æ" to "ap",
                "ːə’n" to "/:e:n",
                "ənɔ" to "en/",
                "ənl" to "en:l",
                "ʌ" to "a",
                "əm" to "e:m",
                "ət" to "e:t",
                "ː" to "/:",
                "əd" to "e:d",
                "ːə" to "/:e:",
                "ə" to "e"
            )
        }

        fun calCnTextLength(text: String?): Long {
            // One second per character; null gives 0. For example, "你好" gives 2000.
            return text?.length?.times(1000)?.toLong() ?: 0L
        }

        /**
         * Two seconds plus half a second per whitespace-separated word, rounded up to whole
         * seconds. "hello world there" gives ceil(3.5) × 1000 = 4000. An empty string still counts
         * one word and gives 3000.
         */
        fun calTextLength(text: String) = ceil(
            2 + 0.5 * text.trim().split(Regex("\\s+")).size
        ).times(1000).toLong()

        fun calTimeOutMillis(text: String, evalType: String): Long {
            // Only the two Chinese score types use the per-character rule, capped at 299000 ms.
            // Every other type string falls to the word-based rule.
            return when (evalType) {
                "cn.word.score", "cn.sent.score" -> calCnTextLength(text).coerceAtMost(5 * 60 * 1000L - 1000)
                else -> calTextLength(text)
            }
        }

        /**
         * The timestamp has one-second resolution, so two calls within the same second return the
         * same path. Without a base directory the result is an empty string.
         */
        fun initWavPath(baseFile: File?): String {
            val suffix = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date())
            if (baseFile == null) {
                Log.d("","评测默认wav地址为空")
                return ""
            }

            // The result of mkdirs is not checked. The path is returned even if the directory
            // could not be created.
            baseFile.mkdirs()
            return File(baseFile, "record_$suffix.wav").absolutePath
        }

        /**
         * 根据原始评测内容，转换类型
         */
        fun getEvaluationTypeByShowText(
            showText: String,
            evaluationText: String,
            isEnglish: Boolean
        ): Pair<EvaluationCoreType, EvaluationServerType> {
            // Only the English-sentence outcomes switch the server to NATIVE; every other outcome
            // keeps AUTO.
            var engineType = EvaluationServerType.AUTO
            // Markers are tested in a fixed priority, and the first hit wins. A show text carrying
            // both the phonics and phonetic markers is classed as ENGLISH_NSP. For example,
            // "【英文单词】apple" gives ENGLISH_SENTENCE with NATIVE.
            val evaluationCoreType = when {
                isNsp(showText) -> EvaluationCoreType.ENGLISH_NSP // 自然拼读
                isTextAlpha(showText) -> EvaluationCoreType.ENGLISH_ALPHA // 音标
                isTextRaw(showText) -> EvaluationCoreType.CHINESE_RAW // 拼音
                isTextCNPhrases(showText) -> EvaluationCoreType.CHINESE_SENT // 中文句子
                isTextENPhrases(showText) -> { // 英文句子
                    engineType = EvaluationServerType.NATIVE
                    EvaluationCoreType.ENGLISH_SENTENCE
                }
                else -> when {
                    !isEnglish -> // 汉语
                        if (isRaw(evaluationText)) {// 拼音
                            EvaluationCoreType.CHINESE_RAW
                        } else {//句子
                            EvaluationCoreType.CHINESE_SENT
                        }
                    else -> if (isAlpha(evaluationText)) {
                        // 音标
                        EvaluationCoreType.ENGLISH_ALPHA
                    } else {
                        // 英文句子/nsp/apl，由于通过提供的数据无法区分，需要重置为英文句子
                        engineType = EvaluationServerType.NATIVE
                        EvaluationCoreType.ENGLISH_SENTENCE
                    }
                }
            }
            return Pair(evaluationCoreType, engineType)
        }

        /**
         * 区分调用签名
         */
        fun signEngine(userId: String?, instanceId: String?, coreType: String?, cloudType: String?): String =
            (userId.toString() + instanceId + coreType + cloudType + KEY).md5()


        /**
         * Compares the exact runtime class name. A subclass, or a ContextWrapper around that
         * activity, does not match.
         */
        fun verifyCaller(context: Context) = context.javaClass.name == "com.renvatec.sdk.bookreader.activity.BookReaderActivity"

        /**
         * Recomputes signEngine with bookId in the instanceId slot. The inputs are concatenated in
         * the order user, book, type, server and then KEY, before md5. Null parts become the text
         * "null".
         */
        fun verifySign(userId: String?, bookId: String?, evalType: String?, serverType: String?, verifySign: String?): Boolean {
            val signEngine = signEngine(userId, bookId, evalType, serverType)
            // A null or empty supplied sign is rejected before comparison.
            return !TextUtils.isEmpty(verifySign) && TextUtils.equals(signEngine, verifySign)
        }

        /**
         * Returns 1 for the English core types and 0 for pinyin. Chinese sentences, and any other
         * type, give null.
         */
        fun getEvaluationTextType(showText: String, evaluationText: String, isEnglish: Boolean): Int? =
            when (getEvaluationTypeByShowText(showText, evaluationText, isEnglish).first) {
                EvaluationCoreType.ENGLISH_WORD, EvaluationCoreType.ENGLISH_SENTENCE,
                EvaluationCoreType.ENGLISH_PRED, EvaluationCoreType.ENGLISH_ALPHA,
                EvaluationCoreType.ENGLISH_NSP -> 1
                EvaluationCoreType.CHINESE_RAW -> 0
                else -> null
            }

        fun getEvaluationTextTypeOnlyByShowText(
            showText: String,
            isEnglish: Boolean
        ): Int? {
            // Pinyin is checked before English, so a 【中文拼音】 marker gives 0 even when isEnglish is
            // true. With no marker, isEnglish false and text such as "ni hao", the result is also
            // 0.
            val hasCNPinyin = isTextRaw(showText) || (!isEnglish && isRaw(showText))
            val hasENIPA = isNsp(showText) || isTextAlpha(showText) || isTextENPhrases(showText) || isEnglish

            return when {
                hasCNPinyin -> 0
                hasENIPA -> 1
                else -> null
            }
        }

        /**
         * True when the show text carries any of the five marker kinds that
         * getEvaluationTypeByShowText checks first.
         */
        fun isHaveKnowEvalType(text: String?) =
            isNsp(text) || isTextAlpha(text) || isTextRaw(text) ||
                    isTextCNPhrases(text) || isTextENPhrases(text)


        fun isNsp(text: String?) = !text.isNullOrEmpty() && text.contains("【自然拼读】")

        fun isTextAlpha(text: String?) = !text.isNullOrEmpty() && text.contains("【英文音标】")

        fun isTextRaw(text: String?) = !text.isNullOrEmpty() && text.contains("【中文拼音】")

        fun isTextCNPhrases(text: String?) = !text.isNullOrEmpty() &&
                (text.contains("【中文句子】") || text.contains("【中文单字】"))

        fun isTextENPhrases(text: String?) = !text.isNullOrEmpty() &&
                (text.contains("【英文句子】") || text.contains("【英文单词】"))

        /**
         * 是否为拼音（去掉空格后仅含小写字母和数字）
         */
        @JvmStatic
        fun isRaw(text: String): Boolean {
            // The pattern needs at least one character, so "" and "   " are false. "ni3 hao3"
            // collapses to "ni3hao3" and is true; uppercase or tone-marked vowels make it false.
            return Pattern.compile("^[a-z0-9]+$").matcher(text.replace(" ", "")).matches()
        }

        /**
         * Same punctuation stripping as replaceAlpha, but slashes and colons are kept for
         * updateSourceMap to remove per token.
         */
        private fun replaceSymbols(content: String?): Array<String>? {
            return if (content.isNullOrEmpty()) {
                null
            } else {
                val replaceAll = COMPILE_SYMBOLS.matcher(content).replaceAll("")
                val split = replaceAll.split(" ")
                val data = split.dropLastWhile { it.isEmpty() }
                data.toTypedArray()
            }
        }

        @JvmStatic
        fun isAlpha(content: String?): Boolean {
            return if (content == null || content.isEmpty()) {
                false
            } else {
                // matches() needs the whole string to start and end with a slash with at least one
                // character between. "/kæt/" and "/a/ /b/" are true, while "kæt" is false.
                val matcher = ALPHA_PATTERN.matcher(content)
                matcher.matches()
            }
        }

        fun getEvaluationTextTypeBySubject(isEnglish: Boolean): Int {
            return if (isEnglish) 1 else 0
        }

        @JvmStatic
        fun convertRaw(content: String): String {
            // Each space-separated word is converted on its own, and at most one rawMap key is
            // applied per word. All occurrences of that key inside the word are replaced.
            val element = content.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
            val builder = StringBuilder()
            element.forEachIndexed { index, item ->
                var s = item
                for (entry in rawMap) {
                    val raw = entry.key
                    val convert = entry.value
                    if (s.contains(raw)) {
                        val value = rawMap[raw]
                        // The lookup cannot be null here because raw was just taken from rawMap's
                        // own keys.
                        s = s.replace(raw, value!!)
                        break
                    }
                }
                if (index == 0) {
                    builder.append(s)
                } else {
                    builder.append(" ").append(s)
                }
            }
            return builder.toString()
        }


        /**
         * Same first-match rule as convertRaw, but applied once to the whole string. At most one
         * key is replaced across all words, and spaces are kept as they are.
         */
        fun convertRawWord(content: String): String {
            var s = content
            for (entry in rawMap) {
                val raw = entry.key
                val convert = entry.value
                if (s.contains(raw)) {
                    s = s.replace(raw, convert)
                    break
                }
            }
            return s
        }

        fun isChinese(str: String): Boolean {
            //根据字符编码范围判断
            if (TextUtils.isEmpty(str)) {
                return false
            }
            for (char in str.toCharArray()) {
                // Checks the range U+4E00 to U+9FFF, the CJK Unified Ideographs block. One such
                // character anywhere is enough, so "abc中" is true.
                if (char in '\u4e00' until '\ua000') {
                    return true
                }
            }
            return false
        }

        /**
         * 计算评测时长
         *
         * 中文句子：每字500ms，另加2000ms，最长5分钟
         * 其他：每词1000ms，另加2500ms，最长2分钟
         *
         * @param evalType 评测类型
         * @param evaluationContent 评测内容
         * @param defaultDuration 默认时长，结果不少于该值加2
         * @return 评测时长(ms)
         */
        @JvmStatic
        fun calculateEvaluationMillis(evalType: EvaluationCoreType, evaluationContent: String, defaultDuration: Long = 0L): Long {
            // Newlines count as word separators for the English rule. For the Chinese rule they
            // still add one character each.
            val content = evaluationContent.replace("\n", " ")
            val maxTime = 5 * 60 * 1000L
            val defaultTime = 2 * 60 * 1_000L
            val maxWordTime = 2_000L
            val maxSentenceTime = 2_500L

            return if (EvaluationCoreType.CHINESE_SENT == evalType) {
                // The length includes spaces and punctuation. Ten characters with defaultDuration
                // 0 give 500 × 10 + 2000 = 7000. The cap wins over the floor, so a defaultDuration
                // of 400000 still yields 300000.
                val cnESentence = 500L * content.length + maxWordTime
                maxTime.coerceAtMost(cnESentence.coerceAtLeast(defaultDuration + 2))
            } else {
                // Splitting on single spaces counts empty pieces, so "good  morning" counts 3
                // words. "good morning" gives 1000 × 2 + 2500 = 4500, capped at 120000.
                val words = content.split(" ")
                val enSentence = 1000L * words.size + maxSentenceTime
                defaultTime.coerceAtMost(enSentence.coerceAtLeast(defaultDuration + 2))
            }
        }

        /**
         * Appended last to every signEngine input, so changing it changes every signature that
         * verifySign accepts.
         */
        private const val KEY = "YOUR_SIGN_KEY"

        internal fun encipher(content: String): String {
            // The base64 of the content, followed by a fixed marker string.
            return "${content.base64()}zXLMrIK9k7AfDdUIsw&"
        }

        internal fun verifyText(content: String): String? {
            val contentBytes = content.toByteArray()
            val keyBytes = "zXLMrIK9k7AfDdUIsw&".base64().toByteArray()
            // The content must end with the bytes of the marker's base64 form. Those bytes are
            // stripped, and a mismatch returns null. Content shorter than that form makes
            // copyOfRange throw.
            val text = if (contentBytes.copyOfRange(contentBytes.size - keyBytes.size, contentBytes.size).contentEquals(keyBytes)) {
                contentBytes.copyOfRange(0, contentBytes.size - keyBytes.size)
            } else return null
            // Okio returns null for input that is not valid base64, so the result is null in that
            // case too.
            return String(text).decodeBase64()?.utf8()
        }
    }


}
