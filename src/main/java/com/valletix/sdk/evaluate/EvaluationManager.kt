/*
 * Wraps one SingEngine speech-scoring engine for a LifecycleOwner. The constructor checks the
 * caller and the config signature, then builds and configures the engine on an IO coroutine and
 * ties its release to the owner's onDestroy. startEval checks permission and text, sends a start
 * JSON for the current core type, starts recording and arms a timeout that calls stopEval;
 * cancelEval and stopEval end a run. parseResult turns engine JSON into an EvalResult by evalType,
 * and handleEngineError sends failures to callbacks on the main thread. The fields engineState,
 * evalType, wavPath and evaluationCallback carry state from startEval to those later steps.
 */
package com.valletix.sdk.evaluate

import android.Manifest
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.renvatec.sdk.nb_tools.EncipherUtils
import com.renvatec.sdk.nb_tools.getContext
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.UploadLogControl
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.moshi.TypeReference
import com.renvatec.sdk.nb_tools.network.NetworkUtil
import com.renvatec.sdk.nb_tools.permission.PermissionHelper
import com.valletix.sdk.evaluate.constant.EngineState
import com.valletix.sdk.evaluate.data.Detail
import com.valletix.sdk.evaluate.data.EvalResult
import com.valletix.sdk.evaluate.data.EvaluationCoreType
import com.valletix.sdk.evaluate.data.EvaluationEngineConfig
import com.valletix.sdk.evaluate.data.EvaluationErrorCode
import com.valletix.sdk.evaluate.data.EvaluationParam
import com.valletix.sdk.evaluate.data.EvaluationServerType
import com.valletix.sdk.evaluate.data.ParagraphResult
import com.valletix.sdk.evaluate.data.XSResult
import com.valletix.sdk.evaluate.data.XSWordResult
import com.xs.SingEngine
import com.xs.impl.ResultListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 打印TAG
 */
internal fun printerType(engineConfig: EvaluationEngineConfig) =
    if (engineConfig.evaluationUserType == EvaluationUserType.STUDENT) printerTypeStudent else printerTypeTeacher

/**
 * Observes the owner's lifecycle only when both checks in init pass. Otherwise no engine is
 * created, engineState stays DEFAULT, and every startEval call that passes validation only stores
 * its parameters.
 */
class EvaluationManager(private val lifecycleOwner: LifecycleOwner, var engineConfig: EvaluationEngineConfig) :
    DefaultLifecycleObserver {

    /**
     * Encoded value that goes through EncipherUtils.decrypt together with secret when init builds
     * the engine's initial config JSON.
     */
    internal val key: String = "Mt+CyFTiHNzo+vvQHa2LUw=="
    internal val secret: String = "Bt8Z7rl/FaubVuhmY0A+aFeRNp1qj4Or+RRV5ZvCFrjwcyvlbMwSFnfo+qC8Pgiu"
    internal val TAG = "VoiceEngineManager"
    /**
     * Null until the IO coroutine in init assigns it. releaseEngine sets it back to null only
     * after deleteSafe returns, on a separate coroutine.
     */
    internal var singEngine: SingEngine? = null

    /**
     * 当引擎未初始化完成时，保存评测参数，因为第一次是异步初始化的，初始化完成后才能拿到，
     */
    internal var evaluationParamWhenNotReady: EvaluationParam? = null
    /**
     * Last server type requested. startEval falls back to it when an EvaluationParam carries no
     * serverType, so a choice sticks across runs.
     */
    private var serverType: EvaluationServerType? = null

    /**
     * 这个值用来监听serverType发生了变化，只要变化了，就直接调用  singEngine?.setServerType(serverType?.value)
     */
    private var lastTypeEnum: EvaluationServerType? = null

    /**
     * Timeout job from the latest startEval. It is cancelled at the next startEval and by
     * cancelEval, but not by stopEval, so after a manual stop it can still fire and reach
     * stopEval's STOP/END guard.
     */
    private var evalTimer: Job? = null
    /**
     * Forwards the type to the engine only when it differs from lastTypeEnum. Example: two calls
     * with the same type make one setServerType on the engine. lastTypeEnum is updated even while
     * singEngine is null. releaseEngine resets it to null, so the next call always reaches the
     * engine.
     */
    internal fun setServerType(value: EvaluationServerType?) {
        serverType = value
        if (lastTypeEnum != serverType) {
            singEngine?.setServerType(serverType?.value)
            lastTypeEnum = serverType
        }
    }

    /**
     * 评测回调对象
     */
    internal var evaluationCallback: EvaluationCallback? = null

    /**
     * 当前录音文件路径，判断评测参数是否设置了录音文件路径，
     * 如果没有，使用 initWavPath 生成的默认路径，如果有，就设置参数的录音文件路径
     */
    private var wavPath: String? = null
    /**
     * Current core type. startEval overwrites it only when the param supplies one, and parseResult
     * and isChineseEval read it, so it must match the run whose result is being parsed.
     */
    internal var evalType: EvaluationCoreType = EvaluationCoreType.ENGLISH_SENTENCE

    /**
     * 评测引擎状态
     */
    private var engineState = EngineState.DEFAULT
    /**
     * The only writer of engineState. Each transition is logged with its before and after values.
     */
    internal fun setEngineState(value: EngineState) {
        NBLog.d(
            printerType(engineConfig),
            TAG,
            "engineState:before:${engineState},after:${value}"
        )
        engineState = value
    }

    /**
     * 评测工具类
     */
    private val evaluationUtil: EvaluationUtil by lazy { EvaluationUtil() }

    /**
     * 上下文，从 lifecycleOwner 获取
     */
    internal val context: Context by lazy { getContext(lifecycleOwner) }

    /**
     * Built lazily from this manager. It is first read inside the IO coroutine in init, when it is
     * handed to setListener.
     */
    internal val resultListener: ResultListener by lazy { createResultListener(this) }

    /**
     * Logs the config, then runs both checks. Engine creation happens only if both pass.
     */
    init {
        NBLog.d(
            printerType(engineConfig),
            TAG,
            "初始化参数：$engineConfig"
        )
        /**
         * 先校验调用者及参数是否正确
         */
        val verifyCallerResult = EvaluationUtil.verifyCaller(context)
        // verifySign runs first and is always evaluated; its result is then combined with the
        // caller check, so a rejected caller fails this result even with a valid sign.
        val verifySignResult = EvaluationUtil.verifySign(
            engineConfig.userId,
            engineConfig.bookId,
            engineConfig.evalType.name,
            engineConfig.serverType.name,
            engineConfig.sign
        ) && verifyCallerResult

        if (!verifyCallerResult) {
            NBLog.e(printerType(engineConfig), "VoiceEngineManager", "非法调用者")
        }

        if (verifySignResult) {
            /**
             * 注册生命周期监听，页面销毁时释放引擎
             */
            lifecycleOwner.lifecycle.addObserver(this)

            evalType = engineConfig.evalType
            if (singEngine == null) {
                // Setup runs on lifecycleScope with the blocking work on Dispatchers.IO. Any
                // exception thrown there is caught and reported through initFailureBlock on the
                // main thread. If newInstance returns null, every setup step is skipped and no
                // failure callback is sent.
                lifecycleOwner.lifecycleScope.launch {
                    try {
                        withContext(Dispatchers.IO) {
                            singEngine = SingEngine.newInstance(context)
                            if (singEngine != null) {
                                singEngine!!.setListener(resultListener)
                                singEngine!!.setAudioErrorCallback { errCode: Int ->
                                    handleEngineError(
                                        errCode
                                    )
                                }
                                /**
                                 * 设置服务类型
                                 */
                                setServerType(engineConfig.serverType)
                                /**
                                 * 设置日志等级
                                 */
                                singEngine!!.setLogEnable(4)
                                /**
                                 * 设置引擎超时时间
                                 */
                                val time: Long = when (evalType) {
                                    // Timeout passed to the engine: the English paragraph and the
                                    // two Chinese types shown get 30, every other type gets 5.
                                    // Example: ENGLISH_PRED gives 30, ENGLISH_WORD gives 5. The
                                    // choice uses evalType as set from engineConfig just above.
                                    EvaluationCoreType.ENGLISH_PRED,
                                    EvaluationCoreType.CHINESE_SENT,
                                    EvaluationCoreType.CHINESE_PRED -> {
                                        30
                                    }
                                    else -> {
                                        5
                                    }
                                }
                                singEngine!!.setServerTimeout(time)
                                /**
                                 * 初始化配置
                                 */
                                singEngine!!.setNewCfg(
                                    singEngine!!.buildInitJson(
                                        EncipherUtils.decrypt(key),
                                        EncipherUtils.decrypt(secret)
                                    )
                                )
                                /**
                                 * 设置VAD端点检测
                                 */
                                if (engineConfig.useVad) {
                                    // VAD setup happens only when engineConfig.useVad is true.
                                    // openVad later toggles VAD per run under the same flag.
                                    singEngine!!.setOpenVad(true, "vad.0.1.bin")
                                    singEngine!!.setFrontVadTime(engineConfig.frontVadTime)
                                    singEngine!!.setBackVadTime(engineConfig.backVadTime)
                                }
                                singEngine!!.setNativeZip("pdp_3.0.2_resources_en.zip")
                                /**
                                 * 创建引擎
                                 */
                                singEngine!!.createEngine()
                            }
                        }
                    } catch (ex: Exception) {
                        NBLog.e(printerType(engineConfig), TAG, "初始化评测引擎失败：$ex")
                        /**
                         * 异常兜底
                         */
                        dispatchMainThread(initFailureBlock(this@EvaluationManager))
                    }
                }
            } else {
                NBLog.d(printerType(engineConfig), "VoiceEngineManager", "引擎已经实例化")
            }
        }
    }

    /**
     * 开始评测
     */
    fun startEval(evalParam: EvaluationParam) {
        // Order of checks: record permission, then non-empty text. Either failure reports through
        // the param's own callback and returns without touching engine state or the timer.
        NBLog.d(
            printerType(engineConfig),
            TAG,
            "startEval ,开始评测 engineState:${engineState},参数：$evalParam"
        )
        if (!PermissionHelper.checkPermission(
                context, Manifest.permission.RECORD_AUDIO
            )
        ) {
            evalParam.evaluationCallback?.onError(EvaluationErrorCode.EvaluationErrorNoPermission)
            return
        }
        val textToEval: String? = evalParam.text

        /**
         * 评测文本不为空
         */
        if (textToEval.isNullOrEmpty()) {
            NBLog.d(printerType(engineConfig), TAG, "startEval 评测验证失败，文本：$textToEval")

            evalParam.evaluationCallback?.onError(EvaluationErrorCode.CustomError(desc = "评测文本错误"))
            return
        }

        // The previous timeout is cancelled before the readiness check, so even a call that only
        // stores the param stops an older timer.
        evalTimer?.cancel()

        /**
         * 处理评测文本，字母评测需要先转换
         */
        val textToEvalFinal = handleEvalText(evalParam.evalType, textToEval)
        /**
         * 引擎初始化完成前状态为 DEFAULT，此时只保存参数
         */
        if (engineState != EngineState.DEFAULT) {
            NBLog.d(printerType(engineConfig), TAG, "startEval 评测文本：${textToEvalFinal}")
            evaluationParamWhenNotReady = null
            evaluationCallback = evalParam.evaluationCallback
            // A missing vad flag counts as false. With useVad on and vad null, the engine gets
            // setVadEnable(0).
            evalParam.vad?.let { openVad(it) } ?: openVad(false)
            // The path is stored in the field so parseResult can later copy it into
            // EvalResult.localpath.
            wavPath = evalParam.wavPath ?: EvaluationUtil.initWavPath(engineConfig.defaultBaseFile)
            evalType = evalParam.evalType ?: evalType
            setServerType(evalParam.serverType ?: serverType)
            singEngine?.apply {
                var finalEvalType = evalType
                val paramJson = JSONObject()
                /**
                 * 英文单词和英文句子都使用英文句子的引擎类型
                 */
                if (finalEvalType == EvaluationCoreType.ENGLISH_WORD || finalEvalType == EvaluationCoreType.ENGLISH_SENTENCE) {
                    paramJson.put(
                        "coreType",
                        EvaluationCoreType.ENGLISH_SENTENCE.coreType
                    )
                } else {
                    paramJson.put(
                        "coreType",
                        finalEvalType.coreType
                    )
                }
                // Fixed request options sent with every start, next to the reference text after
                // any letter conversion.
                paramJson.put("symbol", 1)
                paramJson.put("refText", textToEvalFinal)
                paramJson.put("rank", 100)
                paramJson.put("typeThres", 2)
                val cfg = buildStartJson(engineConfig.userId, paramJson)
                setStartCfg(cfg)

                setWavPath(this@EvaluationManager.wavPath)
                setEnableContonative(1)
                start()
                // State becomes START only after start() is called. isEvaluating reports true from
                // this point until stop, cancel, release or another setEngineState call.
                setEngineState(EngineState.START)
                // After timeOutMillis milliseconds the timer calls stopEval. Example: 10000 stops
                // the run after ten seconds unless a later startEval or cancelEval cancels the job
                // first.
                evalTimer = delayJob(evalParam.timeOutMillis) {
                    NBLog.d(printerType(engineConfig), TAG, "评测超时，停止评测")
                    /**
                     * 超时停止评测
                     */
                    stopEval()
                }
            }
        } else {
            /**
             * 引擎状态为default，说明引擎还未初始化完成，暂存参数
             */
            evaluationParamWhenNotReady = evalParam
        }
    }

    /**
     * 字母评测时先转换文本，转换失败则使用原始文本，其他类型直接使用原始文本
     */
    private fun handleEvalText(evalType: EvaluationCoreType?, text: String): String {
        var textToEvalFinal1 = ""
        // Only ENGLISH_ALPHA is converted. updateSourceMap receives the same text before
        // replaceAlpha, and the replaced pieces are joined back by convertAlpha.
        if (evalType === EvaluationCoreType.ENGLISH_ALPHA) {
            evaluationUtil.updateSourceMap(text)
            val textReplaced: Array<String>? = evaluationUtil.replaceAlpha(text)
            // A null or empty replacement array gives an empty string, which the check below turns
            // back into the original text. A conversion that yields an empty string falls back the
            // same way.
            textToEvalFinal1 = if (textReplaced.isNullOrEmpty()) {
                ""
            } else {
                evaluationUtil.convertAlpha(textReplaced)
            }
            /**
             * 转换失败时，直接用原始文本评测
             */
            if (TextUtils.isEmpty(textToEvalFinal1)) {
                textToEvalFinal1 = text
            }
        } else {
            textToEvalFinal1 = text
        }
        return textToEvalFinal1
    }

    /**
     * 停止评测，等待结果回调
     */
    fun stopEval() {
        NBLog.d(
            printerType(engineConfig),
            TAG,
            "停止评测，等待结果回调:$engineState"
        )

        /**
         * 已经停止或已经结束时，不重复stop
         */
        if (engineState == EngineState.STOP || engineState == EngineState.END) {
            NBLog.d(printerType(engineConfig), TAG, "stopEval 评测已经停止,不重复停止")
        } else {
            setEngineState(EngineState.STOP)
            singEngine?.stop()
        }
    }

    /**
     * 取消评测，丢弃本次评测结果
     */
    fun cancelEval() {
        NBLog.d(printerType(engineConfig), TAG, "取消评测，丢弃结果")
        // Unlike stopEval, cancel has no state guard: it always cancels the timer, sets CANCEL and
        // forwards to the engine.
        evalTimer?.cancel()
        setEngineState(EngineState.CANCEL)
        singEngine?.cancel()
    }

    /**
     * 释放引擎并重置状态
     */
    private fun releaseEngine() {
        /**
         * 销毁引擎
         */
        CoroutineScope(Dispatchers.IO).launch {
            singEngine?.deleteSafe()
            singEngine = null
        }
        // All per-run fields go back to their starting values here, and engineState returns to
        // DEFAULT, so any later startEval only stores its param.
        engineConfig.clearConfig()

        lastTypeEnum = null
        evalType = EvaluationCoreType.ENGLISH_SENTENCE
        setEngineState(EngineState.DEFAULT)
        evaluationParamWhenNotReady = null
        wavPath = null
        evaluationCallback = null
    }

    private fun openVad(vad: Boolean) {
        // With useVad false this does nothing, because VAD was never opened in init.
        if (engineConfig.useVad) {
            singEngine?.setVadEnable(if (vad) 1 else 0)
        }
    }

    /**
     * 处理引擎错误
     */
    internal fun handleEngineError(errorCode: Int = -1, errorMsg: String = "") {
        NBLog.e(
            printerType(engineConfig),
            TAG,
            "handleEngineError errorCode = $errorCode,errorMsg = $errorMsg"
        )
        // An error log upload starts on every engine error, whichever branch below handles it.
        uploadErrorLog()
        /**
         * 中文评测且无网络时，回调无网络错误
         */
        if (isChineseEval() && errorCode == 28700 && !NetworkUtil.isNetworkConnected()) {
            dispatchMainThread {
                evaluationCallback?.onError(EvaluationErrorCode.EvaluationErrorNoNetwork)
                evaluationCallback = null
            }
        } else if (errorCode == 60001) {
            /**
             * 引擎初始化异常，要特殊处理
             */
            dispatchMainThread {
                engineConfig.engineInitCallback?.onInitResult(false, errorCode, errorMsg)
                evaluationCallback = null
            }
        } else {
            dispatchMainThread {
                evaluationCallback?.onError(EvaluationErrorCode.CustomError(errorCode, errorMsg))
                evaluationCallback = null
            }
        }
    }

    /**
     * CHINESE_RAW is not in this list, so its errors never take the no-network branch.
     */
    private fun isChineseEval(): Boolean {
        return when (evalType) {
            EvaluationCoreType.CHINESE_SENT,
            EvaluationCoreType.CHINESE_PRED,
            EvaluationCoreType.CHINESE_WORD,
            EvaluationCoreType.CHINESE_POET -> true
            else -> false
        }
    }

    private fun uploadErrorLog() {
        lifecycleOwner.lifecycleScope.launch {
            /**
             * 上报评测日志
             */
            UploadLogControl.getInstance().uploadSpeechEvaluationLog()
        }
    }

    /**
     * 解析结果及各种情况
     */
    internal fun parseResult(content: Any?): EvalResult {
        // The branch is chosen by the current evalType field. Any type not listed, such as
        // CHINESE_SENT, CHINESE_PRED or CHINESE_POET, returns a default EvalResult with
        // result_type left as set by its constructor.
        val evalResult = EvalResult()
        when (evalType) {
            EvaluationCoreType.ENGLISH_WORD,
            EvaluationCoreType.ENGLISH_SENTENCE,
            EvaluationCoreType.ENGLISH_INSTRUCTION,
            EvaluationCoreType.ENGLISH_ALPHA,
            EvaluationCoreType.ENGLISH_SCENA -> {
                // For null content, toString gives the text "null". That either fails to parse,
                // and is caught, or parses to null, so both cases end as "exception".
                val contentStr: String? = content.toString()
                val xsResult = if (contentStr.isNullOrEmpty()) null
                else try {
                    NBMoshi.moshi
                        .adapter<XSResult>(object : TypeReference<XSResult>() {}.type).fromJson(contentStr)
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.d("moshi报错", "content:${contentStr} \n errMes : ${e.message}")
                    null
                }
                if (xsResult != null && xsResult.result != null) {
                    val result = xsResult.result

                    evalResult.result_type = "success"
                    evalResult.enginetype = evalType.coreType

                    // Uses the top-level refText, or the request's refText when the top-level one
                    // is null or empty.
                    if (xsResult.refText.isNullOrEmpty()) {
                        evalResult.content = xsResult.params?.request?.refText
                    } else {
                        evalResult.content = xsResult.refText
                    }
                    val isAlphaType = evalType == EvaluationCoreType.ENGLISH_ALPHA
                    if (result != null) {
                        evalResult.wavetime = result.wavetime
                        evalResult.score = result.overall.toFloat()
                        // Letter runs take pron and report integrity as -1. Other English types
                        // take accuracy and integrity. A missing fluency object gives 0.
                        evalResult.pron = if (isAlphaType) {
                            /**
                             * 字母评测取 pron，其他取 accuracy
                             */
                            result.pron.toFloat()
                        } else result.accuracy.toFloat()

                        evalResult.fluency = result.fluency?.overall?.toFloat() ?: 0f
                        /**
                         * 字母评测没有 integrity
                         */
                        evalResult.integrity =
                            if (isAlphaType) -1f else result.integrity.toFloat()
                        val details = result.details
                        // A present but empty details list still sets detail to an empty
                        // ArrayList, unlike the ENGLISH_PRED branch.
                        if (details != null) {
                            evalResult.detail = ArrayList()
                            for (bean in details) {
                                val detail = Detail()
                                detail.word = bean.char
                                detail.chWord = bean.chn_char
                                detail.score = bean.score.toString()
                                evalResult.detail!!.add(detail)
                            }
                        }
                    }
                    val audioUrl: String? = xsResult.audioUrl
                    if (!audioUrl.isNullOrEmpty()) {
                        if (audioUrl.startsWith("http")) {
                            evalResult.url = xsResult.audioUrl + ".mp3"
                        } else {
                            evalResult.url = "http://" + xsResult.audioUrl + ".mp3"
                        }
                    }
                    // Local path comes from the wavPath stored by the last startEval that ran, not
                    // from the result JSON.
                    wavPath?.let { evalResult.localpath = it }
                } else {
                    evalResult.result_type = "exception"
                }
            }
            EvaluationCoreType.CHINESE_WORD,
            EvaluationCoreType.CHINESE_RAW -> {
                val contentStr: String? = content.toString()
                val xsResult = if (contentStr.isNullOrEmpty()) null
                else try {
                    NBMoshi.moshi
                        .adapter<XSWordResult>(object : TypeReference<XSWordResult>() {}.type).fromJson(contentStr)
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.d("moshi报错", "content:${contentStr} \n errMes : ${e.message}")
                    null
                }
                if (xsResult != null && xsResult.result != null) {
                    val result = xsResult.result
                    evalResult.result_type = "success"
                    evalResult.content = xsResult.refText
                    evalResult.wavetime = result!!.wavetime
                    evalResult.score = result.overall.toFloat()
                    evalResult.pron = result.pron.toFloat()
                    if (!TextUtils.isEmpty(xsResult.audioUrl)) {
                        if (xsResult.audioUrl?.startsWith("http") == true) {
                            evalResult.url = xsResult.audioUrl + ".mp3"
                        } else {
                            evalResult.url = "http://" + xsResult.audioUrl + ".mp3"
                        }
                    }
                    // Only CHINESE_RAW fills integrity, fluency and the raw flag. CHINESE_WORD
                    // leaves them at EvalResult defaults.
                    val isRaw: Boolean = EvaluationCoreType.CHINESE_RAW == evalType
                    if (isRaw) {
                        /**
                         * 原文评测额外取完整度和流利度
                         */
                        evalResult.integrity = result.integrity.toFloat()
                        val fluency = result.fluency
                        fluency?.let { evalResult.fluency = it.overall.toFloat() }
                        evalResult.raw = true
                    }
                    wavPath?.let { evalResult.localpath = it }
                    result.details?.let { details ->
                        evalResult.detail = ArrayList()
                        for (bean in details) {
                            val detail = Detail()
                            // For raw runs both word and chWord hold the convertRawWord output. A
                            // null char leaves both unset.
                            if (isRaw) {
                                bean.char?.let {
                                    detail.word = EvaluationUtil.convertRawWord(it)
                                }
                                detail.chWord = detail.word
                            } else {
                                detail.word = bean.char
                                detail.chWord = bean.chn_char
                            }
                            detail.score = bean.score.toString()
                            evalResult.detail!!.add(detail)
                        }
                    }
                } else {
                    evalResult.result_type = "exception"
                }
            }
            EvaluationCoreType.ENGLISH_PRED -> {
                val contentStr: String? = content.toString()
                val xsResult = if (contentStr.isNullOrEmpty()) null
                else try {
                    NBMoshi.moshi
                        .adapter<ParagraphResult>(object : TypeReference<ParagraphResult>() {}.type)
                        .fromJson(contentStr)
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.d("moshi报错", "content:${contentStr} \n errMes : ${e.message}")
                    null
                }
                if (xsResult != null && xsResult.result != null) {
                    val result = xsResult.result
                    evalResult.result_type = "success"
                    evalResult.wavetime = result!!.wavetime
                    evalResult.score = result.overall.toFloat()
                    evalResult.content = xsResult.refText
                    evalResult.pron = result.pron.toFloat()
                    evalResult.fluency = result.fluency.toFloat()
                    evalResult.integrity = result.integrity.toFloat()
                    // The paragraph branch uses audioUrl unchanged, with no scheme prefix or
                    // ".mp3" suffix.
                    val audioUrl: String? = xsResult.audioUrl
                    audioUrl?.let {
                        evalResult.url = it
                    }
                    wavPath?.let { evalResult.localpath = it }
                    val details = result.details
                    // An empty details list leaves detail unset. Each entry takes its text and
                    // score, with no chWord.
                    if (!details.isNullOrEmpty()) {
                        evalResult.detail = ArrayList()
                        for (bean in details) {
                            val detail = Detail()
                            detail.word = bean.text
                            detail.score = bean.score.toString()
                            evalResult.detail!!.add(detail)
                        }
                    }
                } else {
                    evalResult.result_type = "exception"
                }
            }
            else -> {
            }
        }
        return evalResult
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Releases the engine and clears all run state when the owner is destroyed.
        releaseEngine()
    }

    /**
     * 切换到主线程执行
     */
    internal fun dispatchMainThread(block: () -> Unit) {
        // Runs on the owner's lifecycleScope, so blocks queued after the owner is destroyed are
        // dropped, including error callbacks.
        lifecycleOwner.lifecycleScope.launch(context = Dispatchers.Main) {
            block()
        }
    }

    /**
     * 延迟任务，为了安全，使用 lifecycleOwner 管理
     */
    private fun delayJob(delay: Long, block: () -> Unit): Job {
        // Bound to the owner's lifecycleScope, so the delayed block is cancelled along with the
        // owner and cannot outlive it.
        return lifecycleOwner.lifecycleScope.launch {
            delay(delay)
            block()
        }
    }

    /**
     * 是否正在评测
     */
    fun isEvaluating(): Boolean {
        // True only in START. STOP, which covers the wait for the result, counts as not
        // evaluating.
        return engineState == EngineState.START
    }
}
