/*
 * Holds one IM user's profile plus two values that Java serialization skips: a friend request's
 * remark and a cached sort key. getPinyinElement builds the sort key lazily from the shown name,
 * which is the nick name or else the real name. Both name setters drop the key, so the next call
 * rebuilds it. PinyinElement turns the name into upper-case ASCII through one ICU transliterator
 * shared by every instance, and prefixes "#" when the result does not start with A to Z.
 */
package com.melrovan.edu.im.DB.entity;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * An IM user, stored by the IM database (greenDAO, table IM_USER).
 */
public class UserEntity implements Serializable {

    private Long id;
    private int peerId;
    private int gender;
    private String nickName;
    private String realName;
    private String avatar;
    private String signInfo;
    private String phone;
    /** 1 when the user is one of the login user's friends */
    private int isFriend;
    private int created;
    private int updated;

    /** the remark of a friend request; not stored */
    private transient String remark;
    /**
     * Cache for getPinyinElement; null means it must be rebuilt, which setNickName and setRealName
     * force.
     */
    private transient PinyinElement pinyinElement;

    public UserEntity() {
    }

    public UserEntity(Long id, int peerId, int gender, String nickName, String realName,
                      String avatar, String signInfo, String phone, int isFriend, int created, int updated) {
        this.id = id;
        this.peerId = peerId;
        this.gender = gender;
        this.nickName = nickName;
        this.realName = realName;
        this.avatar = avatar;
        this.signInfo = signInfo;
        this.phone = phone;
        this.isFriend = isFriend;
        this.created = created;
        this.updated = updated;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPeerId() {
        return peerId;
    }

    public void setPeerId(int peerId) {
        this.peerId = peerId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /** the name shown for the user: the nick name, else the real name */
    public String getMainName() {
        // TextUtils.isEmpty treats null and "" alike, so a null or empty nick name falls back to
        // the real name, which may itself be null.
        return TextUtils.isEmpty(nickName) ? realName : nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        // The shown name can change with the nick name, so the cached sort key is dropped.
        pinyinElement = null;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
        // The real name is the fallback shown name, so the sort key is dropped here as well.
        pinyinElement = null;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** the shown name in upper-case latin letters, for sorting and the A-Z side bar */
    public PinyinElement getPinyinElement() {
        if (pinyinElement == null) {
            // Built once per name; later calls return the same element until a name setter clears
            // it.
            pinyinElement = new PinyinElement(getMainName());
        }
        return pinyinElement;
    }

    @Override
    public String toString() {
        return "UserEntity{peerId=" + peerId + ", nickName=" + nickName + "}";
    }

    public static class PinyinElement {
        /**
         * Created on the first non-empty name and then reused by every element.
         */
        private static Transliterator toLatin;
        /** never empty: "#" where the name has no letter to start with */
        public String pinyin;

        PinyinElement(String name) {
            String latin = "";
            if (!TextUtils.isEmpty(name)) {
                if (toLatin == null) {
                    // Chained ICU rules: Han characters to Latin, accents reduced to ASCII, then
                    // upper case.
                    toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
                }
                // Spaces between transliterated parts are removed, so "bob smith" becomes
                // "BOBSMITH".
                latin = toLatin.transliterate(name).replace(" ", "");
            }
            // "bob" gives "BOB", "7up" gives "#7UP", and a null or empty name gives "#". The rest
            // of the name stays after the "#", so such entries still order among themselves.
            pinyin = latin.isEmpty() || latin.charAt(0) < 'A' || latin.charAt(0) > 'Z' ? "#" + latin : latin;
        }
    }
}
