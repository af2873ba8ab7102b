package com.renvatec.sdk.data

import com.fort.andJni.JniLib1737531201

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
  const val ENGINE_SDK_WAIYAN = "engine_sdk_waiyan"

  /** 打卡营引擎  */
  const val ENGINE_DAKA = "engine_daka"

  /** 数媒引擎  */
  const val ENGINE_SHUMEI = "engine_shumei"
  /**
   * These labels pair with the identifiers above only by their names. Nothing in this object links
   * them, so renaming one side leaves the other unchanged.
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
  fun getEngineType(engineTypeName: String?) = JniLib1737531201.cL(engineTypeName, 1548) as String?

  /**
   * 获取引擎名称
   *
   * @param engineType 引擎类型
   */
  @JvmStatic
  fun getEngineTypeName(engineType: String?) = JniLib1737531201.cL(engineType, 1549) as String?

  /**
   * 是否是SDK引擎
   *
   * @param engineType 引擎类型
   */
  @JvmStatic
  fun isSDK(engineType: String?) = JniLib1737531201.cZ(engineType, 1551)

  /**
   * 是否是V0
   *
   * @param engineType 引擎类型
   */
  @JvmStatic
  fun isV0Tape(engineType: String?) = JniLib1737531201.cZ(engineType, 1552)

  /**
   * 是否是V2
   *
   * @param engineType 引擎类型
   */
  @JvmStatic
  fun isV2(engineType: String?) = JniLib1737531201.cZ(engineType, 1553)

  /**
   * 是否是V3版本
   *
   * @param engineType 引擎类型
   */
  @JvmStatic
  fun isV3(engineType: String?) = JniLib1737531201.cZ(engineType, 1554)

  /**
   * 是否是V4版本
   *
   * @param engineType 引擎类型
   */
  @JvmStatic
  fun isV4(engineType: String?) = JniLib1737531201.cZ(engineType, 1555)

  /**
   * 是否是人教版
   *
   * @param engineType 引擎类型
   */
  @JvmStatic
  fun isRJ(engineType: String?) = JniLib1737531201.cZ(engineType, 1550)

  /**
   * 是否是外研版
   *
   * @param engineType 引擎类型
   */
  @JvmStatic
  fun isWY(engineType: String?) = JniLib1737531201.cZ(engineType, 1556)
}
