package com.renvatec.sdk.bookreader.data

import com.fort.andJni.JniLib1737531201

// 判断书籍是否为英语学科
fun BookSubject.isEnglish():Boolean = JniLib1737531201.cZ(this, 231) as Boolean
