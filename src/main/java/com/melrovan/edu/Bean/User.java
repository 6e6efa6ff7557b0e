/*
 * Holds a synced user's id, nick, avatar, cover image and sync cursor. They can be set one at a
 * time through setters or all at once through the five-argument constructor.
 */
package com.melrovan.edu.Bean;

/**
 * A user of the organisation, synced into the local database (operDate is the sync cursor).
 */
public class User {

    /**
     * A boxed Long, so an unset id is null rather than 0.
     */
    private Long id;
    private String nick;
    private String avatar;
    private String coverImage;
    /**
     * An int, so an unset cursor reads as 0.
     */
    private int operDate;

    /**
     * Leaves id and the text fields null and operDate at 0.
     */
    public User() {
    }

    public User(Long id, String nick, String avatar, String coverImage, int operDate) {
        this.id = id;
        this.nick = nick;
        this.avatar = avatar;
        this.coverImage = coverImage;
        this.operDate = operDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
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

    public int getOperDate() {
        return operDate;
    }

    public void setOperDate(int operDate) {
        this.operDate = operDate;
    }
}
