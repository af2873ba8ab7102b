package com.valletix.sdk.evaluate

import com.renvatec.sdk.nb_tools.log.data.PrinterType

/**
 * 评测使用者，决定日志打印类型
 */
enum class EvaluationUserType {
    STUDENT,
    TEACHER
}

internal val printerTypeStudent = PrinterType.PDP

internal val printerTypeTeacher = PrinterType.ALL
