/*
 * Wraps a single mutable img string as a data class value.
 */
package com.gartadex.word.beans

data class ResurceBean (var img:String)
