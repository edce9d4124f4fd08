/*
 * Callback for an item moving from one index to another.
 */
package com.bratevio.vcanmou.animoto.views;

public interface OnRearrangeListener {
    public abstract void onRearrange(int oldIndex, int newIndex);
}
