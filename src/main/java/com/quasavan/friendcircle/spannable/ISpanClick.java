/*
 * Click callback that receives an int position, for clickable text spans.
 */
package com.quasavan.friendcircle.spannable;

public interface ISpanClick {
    void onClick(int positon);
}
