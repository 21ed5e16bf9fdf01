package com.gartadex.word.beans

/**
 * Pairs a fixed Int img with four mutable strings; time and number are stored as strings, not as
 * numeric types.
 */
data class CourseBean(
    val img: Int,
    var name: String,
    var content: String,
    var time: String,
    var number: String
)
