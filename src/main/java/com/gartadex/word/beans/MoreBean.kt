package com.gartadex.word.beans

/**
 * Every field, including img, is a var, so all four can be reassigned after construction.
 */
data class MoreBean(
    var img: Int,
    var title: String,
    var content: String,
    var url: String
)
