/*
 * Has the same fields as CollectArticleBean, but the generated equals checks the type, so the two
 * never compare equal.
 */
package com.gartadex.word.beans

data class CollectVideoBean(
    val img: Int,
    var title: String,
    var content: String
)
