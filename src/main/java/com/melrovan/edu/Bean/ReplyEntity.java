/*
 * Holds one reply's display values as read-only strings; the nested HadAgree decides from hadAgree
 * whether the user may still agree with it.
 */
package com.melrovan.edu.Bean;

/**
 * 短知识的评论
 */
public class ReplyEntity {

    private String id;
    private String userAvatar;
    private String userName;
    private String agreeCount;
    private String content;
    private String createAt;
    private String viewCount;
    /**
     * Has no getter; only HadAgree.canAgree reads it, which a nested class may do for a private
     * field.
     */
    private String hadAgree;

    public String getId() {
        return id;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getAgreeCount() {
        return agreeCount;
    }

    public String getContent() {
        return content;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getViewCount() {
        return viewCount;
    }

    public static class HadAgree {
        public static final String AGREED = "1";//已点赞

        public static boolean canAgree(ReplyEntity entity) {
            // equals is called on the constant, so a null hadAgree gives true: only the exact
            // string "1" blocks agreeing.
            return !AGREED.equals(entity.hadAgree);
        }
    }
}
