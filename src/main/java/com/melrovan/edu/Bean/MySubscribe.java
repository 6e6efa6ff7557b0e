package com.melrovan.edu.Bean;

import java.util.List;

/**
 * The courses the user has subscribed to.
 */
public class MySubscribe {

    private List<Course> mycourse;

    public List<Course> getMycourse() {
        return mycourse;
    }
}
