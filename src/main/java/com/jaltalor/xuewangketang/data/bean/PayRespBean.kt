/*
 * Read-only payment parameters (app, partner and prepay ids, package, nonce, timestamp,
 * signature), all strings defaulting to empty.
 */
package com.jaltalor.xuewangketang.data.bean

class PayRespBean {
    val timeStamp: String = ""            // 时间戳

    val packageValue: String = ""

    val appId: String = ""

    val sign: String= ""                 //  签名

    val prepayId: String =""

    val partnerId: String =""

    val nonceStr: String =""                   // 随机字符串
}
