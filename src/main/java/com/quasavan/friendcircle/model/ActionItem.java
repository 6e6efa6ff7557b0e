package com.quasavan.friendcircle.model;

/**
 * One action of the like/comment popup; its title is shown and also tells the action apart.
 */
public class ActionItem {
    private CharSequence mTitle;

    public ActionItem(CharSequence title) {
        mTitle = title;
    }

    public CharSequence getmTitle() {
        return mTitle;
    }

    public void setmTitle(String title) {
        mTitle = title;
    }
}
