package com.melrovan.edu.Bean;

/**
 * The teacher of a course, as the course's teacher page shows it.
 */
public class Teacher {

    private String name;
    private String intro;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getAvatar() {
        return avatar;
    }
}
