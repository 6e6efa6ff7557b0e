/*
 * Holds an organisation's id, name, image and intro as four mutable strings with a getter and
 * setter each. Every value is null until set, and nothing here validates them.
 */
package com.melrovan.edu.Bean;

/**
 * 培训机构
 */
public class Organization {

    private String id;
    private String name;
    private String image;
    private String intro;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
