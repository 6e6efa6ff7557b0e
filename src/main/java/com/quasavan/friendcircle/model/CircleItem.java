package com.quasavan.friendcircle.model;

/**
 * The first version of a feed post, still named by CircleContract.View.update2loadData.
 */
public class CircleItem {
}
