/*
 * Holds a home tab's title and icon source as two mutable strings, each null until set.
 */
package com.melrovan.edu.Bean;

/**
 * 首页标签：名称与图标地址
 */
public class HomeTab {

    private String title;
    private String src;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
