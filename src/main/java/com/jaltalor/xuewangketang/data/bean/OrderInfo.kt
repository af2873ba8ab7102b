/*
 * Mutable order fields held as strings; currency is fixed to CNY.
 */
package com.jaltalor.xuewangketang.data.bean

class OrderInfo {
    var id =""
    var payName=""
    var payAmount=""
    val currency="CNY"
}
