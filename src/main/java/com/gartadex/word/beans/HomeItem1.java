/*
 * Declares an empty class with no fields or methods.
 */
package com.gartadex.word.beans;

public class HomeItem1 {
}
