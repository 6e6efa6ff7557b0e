/*
 * Exposes a home column's code, name, fixed flag and org ids through getters only, so nothing in
 * this class sets them and unset ones read as null.
 */
package com.melrovan.edu.Bean.Column;

import java.io.Serializable;

/**
 * 首页栏目：code 决定栏目页面（FragmentFactory），isFixed "1" 的栏目不能移出我的栏目
 */
public class Column implements Serializable {

    /**
     * Fixed at 1L so that serialized columns stay readable for as long as this value is left
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private String isFixed;
    private String orgId;
    private String originalOrgId;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getIsFixed() {
        return isFixed;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOriginalOrgId() {
        return originalOrgId;
    }
}
