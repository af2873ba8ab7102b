package com.renvatec.sdk.bookreader.activity

import android.content.Context
import com.renvatec.sdk.nb_tools.log.data.PrinterType

inline val Context.isRj: Boolean
    get() {
        // True for the current reader activity, any SDKCloseReceiver, or the activity the receiver
        // holds.
        return this == BookReaderActivity.getActivity() || this is SDKCloseReceiver || this == SDKCloseReceiver.getActivity()
    }

inline fun Context.printerType(): PrinterType {
    // A reader activity uses its own printerType; any other non-receiver context logs under PDP.
    return when (this) {
        is BookReaderActivity -> this.printerType
        is SDKCloseReceiver -> PrinterType.PDP_RJ
        else -> PrinterType.PDP
    }
}

inline fun String.printerType(): PrinterType {
    return when (this) {
        // These topics and actions log under PDP_RJ; any other string logs under PDP.
        RJConstants.TOPIC_PAGE_ACTIVITY, RJConstants.TOPIC_PAGE_HOME,
        RJConstants.TOPIC_CLOSE_BYTE_BROADCAST, RJConstants.ACTION_FINISH_SDK,
        RJConstants.ACTION_OPEN_BOOK -> PrinterType.PDP_RJ
        else -> PrinterType.PDP
    }
}
