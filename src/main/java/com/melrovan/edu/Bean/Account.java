/*
 * Holds one account's identity, login and profile values as mutable fields, each read and written
 * through a plain getter and setter with no checks or conversion. Text fields read as null until
 * something sets them, and sex reads as 0, so readers have to allow for both.
 */
package com.melrovan.edu.Bean;

/**
 * The logged-in account, as the login answer gives it and the cache keeps it.
 */
public class Account {

    private String id;
    private String account;
    private String pwd;
    public String mobile;
    private String nick;
    private String realName;
    private String avatar;
    private String coverImage;
    /**
     * An int, so an unset value reads as 0 and cannot be told apart from a stored 0.
     */
    private int sex;
    private String signInfo;
    /**
     * Kept as text rather than a boolean; the setter stores whatever string it is given, null
     * included, and no value is interpreted here.
     */
    private String isTeacher;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public String getIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(String isTeacher) {
        this.isTeacher = isTeacher;
    }
}
