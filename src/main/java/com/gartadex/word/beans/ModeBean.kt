package com.gartadex.word.beans

/**
 * Both fields default to empty strings, so ModeBean() can be built with no arguments.
 */
data class ModeBean(
    var const: String = "",
    var title: String = ""
)
