/*
 * Holds string keys for passing page id, book id, page number and init info.
 */
package com.renvatec.sdk.data

object SDKConstant {

    /*页面id*/
    const val ARG_PAGE_ID = "page_id"

    /*书籍id*/
    const val ARG_BOOK_ID = "book_id"

    /*页码*/
    const val ARG_PAGE_NO = "page_no"

    /*初始化信息*/
    const val ARG_INIT_INFO = "init_info"

}
