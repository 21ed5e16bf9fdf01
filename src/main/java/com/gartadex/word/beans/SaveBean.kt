/*
 * Pairs a mutable name string with a url string as one value.
 */
package com.gartadex.word.beans

data class SaveBean(var name:String,var url:String)
