package com.melrovan.edu.Bean;

/**
 * A comment on a course, with the stars and the two scores given with it.
 */
public class Comment {

    private String nickName;
    private String createAt;
    private String content;
    private String star;
    private String disignScore;
    private String guideScore;

    public String getNickName() {
        return nickName;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getContent() {
        return content;
    }

    public String getStar() {
        return star;
    }

    public String getDisignScore() {
        return disignScore;
    }

    public String getGuideScore() {
        return guideScore;
    }
}
