/*
 * Maps engine-type identifiers to their display labels and back, and offers predicates that place
 * an identifier in an engine family. Every check is an exact, case-sensitive string comparison. So
 * a null or unknown value matches no family, and both lookups return null for it.
 */
package com.renvatec.sdk.data

/**
 * Description:提供于引擎类型相关的数据边界判断方法
 */
object EngineType {
  /** 旧引擎  */
  const val ENGINE_V0 = "engine_v0_clickread"

  /** V2基础引擎  */
  const val ENGINE_V2_BASE = "engine_v2_base"

  /** V2高级引擎  */
  const val ENGINE_V2_PRO = "engine_v2_pro"

  /** SDK引擎  */
  const val ENGINE_SDK_RENJIAO = "engine_sdk_renjiao"
  /**
   * Compared by isWY and, through it, by isSDK; its label is ENGINE_SDK_WAIYAN_TEXT.
   */
  const val ENGINE_SDK_WAIYAN = "engine_sdk_waiyan"

  /** 打卡营引擎  */
  const val ENGINE_DAKA = "engine_daka"

  /** 数媒引擎  */
  const val ENGINE_SHUMEI = "engine_shumei"
  /**
   * Display labels: getEngineType recognises only these exact strings. ENGINE_V0 has no label, so
   * both lookups return null for it.
   */
  const val ENGINE_V2_BASE_TEXT = "V2标准版"
  const val ENGINE_V2_PRO_TEXT = "V2高级版"
  const val ENGINE_SDK_RENJIAO_TEXT = "人教SDK"
  const val ENGINE_SDK_WAIYAN_TEXT = "外研SDK"
  const val ENGINE_DAKA_TEXT = "打卡营"
  const val ENGINE_SHUMEI_TEXT = "V3数媒"

  /**
   * 根据引擎名称获取引擎类型
   *
   * @param engineTypeName 引擎名称
   */
  @JvmStatic
  fun getEngineType(engineTypeName: String?) = when (engineTypeName) {
    // Example: ENGINE_V2_PRO_TEXT gives ENGINE_V2_PRO, while any other string, including null,
    // gives null.
    ENGINE_V2_BASE_TEXT -> ENGINE_V2_BASE
    ENGINE_V2_PRO_TEXT -> ENGINE_V2_PRO
    ENGINE_SDK_RENJIAO_TEXT -> ENGINE_SDK_RENJIAO
    ENGINE_SDK_WAIYAN_TEXT -> ENGINE_SDK_WAIYAN
    ENGINE_DAKA_TEXT -> ENGINE_DAKA
    ENGINE_SHUMEI_TEXT -> ENGINE_SHUMEI
    else -> null
  }

  /**
   * 获取引擎名称
   *
   * @param engineType 引擎类型
   */
  @JvmStatic
  fun getEngineTypeName(engineType: String?) = when (engineType) {
    // Inverse of getEngineType, covering the same six labelled types.
    ENGINE_V2_BASE -> ENGINE_V2_BASE_TEXT
    ENGINE_V2_PRO -> ENGINE_V2_PRO_TEXT
    ENGINE_SDK_RENJIAO -> ENGINE_SDK_RENJIAO_TEXT
    ENGINE_SDK_WAIYAN -> ENGINE_SDK_WAIYAN_TEXT
    ENGINE_DAKA -> ENGINE_DAKA_TEXT
    ENGINE_SHUMEI -> ENGINE_SHUMEI_TEXT
    else -> null
  }

  /**
   * 是否是SDK引擎
   *
   * @param engineType 引擎类型
   */
  @JvmStatic
  fun isSDK(engineType: String?) = isRJ(engineType) || isWY(engineType)

  /**
   * 是否是V0
   *
   * @param engineType 引擎类型
   */
  @JvmStatic
  fun isV0Tape(engineType: String?) = engineType == ENGINE_V0

  /**
   * 是否是V2
   *
   * @param engineType 引擎类型
   */
  @JvmStatic
  fun isV2(engineType: String?) = engineType == ENGINE_V2_BASE || engineType == ENGINE_V2_PRO

  /**
   * 是否是V3版本
   *
   * @param engineType 引擎类型
   */
  @JvmStatic
  fun isV3(engineType: String?) = engineType == ENGINE_SHUMEI

  /**
   * 是否是V4版本
   *
   * @param engineType 引擎类型
   */
  @JvmStatic
  fun isV4(engineType: String?) = false

  /**
   * 是否是人教版
   *
   * @param engineType 引擎类型
   */
  @JvmStatic
  fun isRJ(engineType: String?) = engineType == ENGINE_SDK_RENJIAO

  /**
   * 是否是外研版
   *
   * @param engineType 引擎类型
   */
  @JvmStatic
  fun isWY(engineType: String?) = engineType == ENGINE_SDK_WAIYAN
}
