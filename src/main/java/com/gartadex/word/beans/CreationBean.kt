/*
 * Both fields are mutable strings, so img is a String here, unlike the Int img in the other beans.
 */
package com.gartadex.word.beans

data class CreationBean(
    var img: String,
    var title: String
)
