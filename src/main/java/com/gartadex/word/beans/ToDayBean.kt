/*
 * Groups a fixed Int img with mutable name, number and id strings.
 */
package com.gartadex.word.beans

data class ToDayBean(
    val img: Int,
    var name: String,
    var number: String,
    var id: String
)
