package com.renvatec.sdk.bookreader.data

import com.fort.andJni.JniLib1737531201

object SubjectHelper {
    /**
     * The as cast throws if the call returns anything but a BookSubject.
     */
    fun getBookSubject(category_lesson: String): BookSubject {
        return JniLib1737531201.cL(this, category_lesson, 338) as BookSubject
    }
}
