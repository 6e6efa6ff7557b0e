/*
 * Empty marker interface; CircleContract.Presenter extends it to mark presenters.
 */
package com.quasavan.friendcircle.mvp.contract;

public interface BasePresenter {
}
