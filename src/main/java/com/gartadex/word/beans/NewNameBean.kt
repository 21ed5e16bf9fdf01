/*
 * Holds a numeric code, a message and a status string, all mutable.
 */
package com.gartadex.word.beans

data class NewNameBean(var code:Long,var msg:String,var status:String)
