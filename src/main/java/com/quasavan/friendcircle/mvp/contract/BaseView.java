/*
 * Shared view callbacks for showing and hiding a loading message and errors.
 */
package com.quasavan.friendcircle.mvp.contract;

public interface BaseView {
    void showLoading(String content);

    void hideLoading();

    void showError(String errorMsg);
}
