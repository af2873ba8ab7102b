/*
 * Carries a single loading-finished flag, false unless set otherwise.
 */
package com.jaltalor.xuewangketang.data.bean

class ReloadFinish (
    var loadingFinish:Boolean=false
)
