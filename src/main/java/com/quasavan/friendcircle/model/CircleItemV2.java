/*
 * Holds one feed post with its lists of likes (Agree) and comments (Reply). Of the post's own
 * fields, only auditStatus and expand can be changed here; the rest are read through getters. The
 * nested Agree and Reply classes have setters for their fields. getCoverImage and getVideoUrl
 * derive media from picUrl, and expand is display state kept out of serialisation.
 */
package com.quasavan.friendcircle.model;

import java.util.List;

/**
 * A feed post as BackStage builds it from the local database (the shape of backstage.DiscussItem).
 */
public class CircleItemV2 {
    private String id;
    private String content;
    /**
     * Picture URLs of the post. For a video post, the first entry is its cover and the last is
     * what getVideoUrl returns.
     */
    private List<String> picUrl;
    private String author;
    private String authorName;
    private String avatar;
    private String coverImage;
    /**
     * The post kind; getCoverImage treats values of 4 and above as video posts.
     */
    private int type;
    private int auditStatus;
    /**
     * Kept as text; nothing here parses it.
     */
    private String createAt;
    private List<Agree> agreeList;
    private List<Reply> replyList;
    /**
     * transient, so Java serialisation and Gson skip it and the expanded state is not stored with
     * the post.
     */
    private transient boolean expand;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPicUrl() {
        return picUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * A video post (type 4 to 6) keeps [cover, video] in picUrl, as PostImagesActivityV2 uploads
     * them; its cover is the first of the two.
     */
    public String getCoverImage() {
        // Type 5 with [c.jpg, v.mp4] gives c.jpg. Type 1, or a video post with fewer than two
        // URLs, falls back to the coverImage field.
        return type >= 4 && picUrl != null && picUrl.size() > 1 ? picUrl.get(0) : coverImage;
    }

    public String getVideoUrl() {
        // Does not look at type: any post with two or more URLs returns the last one, and a post
        // with fewer returns null.
        return picUrl != null && picUrl.size() > 1 ? picUrl.get(picUrl.size() - 1) : null;
    }

    public int getType() {
        return type;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    /**
     * The only post field besides expand that can be changed after the item is built.
     */
    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getCreateAt() {
        return createAt;
    }

    public List<Agree> getAgreeList() {
        return agreeList;
    }

    public List<Reply> getReplyList() {
        return replyList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * One like on a post, with the liking user's id and name; discussId has a setter but no getter
     * here.
     */
    public static class Agree {
        private String id;
        private String discussId;
        private String userId;
        private String userName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDiscussId(String discussId) {
            this.discussId = discussId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * One comment on a post, with its author and text. replyId and replyUserId have setters but no
     * getters here, while replyUserName can be read back.
     */
    public static class Reply {
        private String id;
        private String discussId;
        private String userId;
        private String userName;
        private String content;
        private String replyId;
        private String replyUserId;
        private String replyUserName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDiscussId(String discussId) {
            this.discussId = discussId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public void setReplyUserId(String replyUserId) {
            this.replyUserId = replyUserId;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public void setReplyUserName(String replyUserName) {
            this.replyUserName = replyUserName;
        }
    }
}
