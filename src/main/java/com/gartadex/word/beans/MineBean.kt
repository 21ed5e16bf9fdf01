package com.gartadex.word.beans

/**
 * Pairs a fixed Int img with a mutable name; copy() produces variants with some fields changed.
 */
data class MineBean(
    val img: Int,
    var name: String
)
