/*
 * Pairs a fixed Int img with a mutable title and content; equality compares all three fields.
 */
package com.gartadex.word.beans

data class CollectArticleBean(
    val img: Int,
    var title: String,
    var content: String
)
