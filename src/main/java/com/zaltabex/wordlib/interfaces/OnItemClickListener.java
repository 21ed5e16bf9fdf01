/*
 * Generic click callback receiving the item's position and its data.
 */
package com.zaltabex.wordlib.interfaces;

/**
 * item的的点击事件
 * */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T data);
}
