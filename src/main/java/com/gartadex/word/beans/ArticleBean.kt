/*
 * Pairs a fixed Int img with a mutable title and url; the data class supplies equals, copy and
 * toString.
 */
package com.gartadex.word.beans

data class ArticleBean(
    val img: Int,
    var title: String,
    var url: String
)
