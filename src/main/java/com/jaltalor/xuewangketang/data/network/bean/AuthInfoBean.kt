/*
 * Auth warrant fields, each defaulting to empty or zero.
 */
package com.jaltalor.xuewangketang.data.network.bean

data class AuthInfoBean(
    var warrant_id: String = "",
    var expire_at: Long = 0L,
    var timestamp: String = ""
)
