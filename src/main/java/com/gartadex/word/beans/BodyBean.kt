/*
 * Holds a mutable Int code and four mutable strings with no defaults, so every field must be
 * passed when it is constructed.
 */
package com.gartadex.word.beans

data class BodyBean(
    var code: Int,
    var msg: String,
    var redirect_url: String,
    var status: String,
    var user_id: String
)
