/*
 * Pairs each server choice with a numeric code and the matching CoreProvideTypeEnum value, which
 * the engine config prints.
 */
package com.valletix.sdk.evaluate.data

import com.constraint.CoreProvideTypeEnum

enum class EvaluationServerType(
    var code: Int?,
    var value: CoreProvideTypeEnum
) {
    CLOUD(0, CoreProvideTypeEnum.CLOUD),
    NATIVE(1, CoreProvideTypeEnum.NATIVE),
    AUTO(2, CoreProvideTypeEnum.AUTO);
}
