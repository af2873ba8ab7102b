/*
 * Kinds of component on the reading page; NULL and UNKNOWN are values of their own, next to the
 * named kinds.
 */
package com.renvatec.sdk.bookreader.data

/**
 * 点读页面上的组件类型
 */
enum class ComponentType {
    NULL,
    UNKNOWN,
    TITLE,
    SETTING,
    CATALOGUE,
    LANDSCAPE_LEFT_MENU,
    BOTTOM_MENU,
    FOLLOW,
    RECITE,
    REPEAT,
    EVALUATION_FOLLOW,
    EVALUATION_RESULT,
    EVALUATION_SCORES,
    TEACHING_RESOURCES,
    QUESTION_CARD,
    CHAPTER_LEARNING_RECORD,
    CHAPTER_RESOURCE_RECORD,
    CONTINUE
}
