/*
 * Holds a group's name, image, IM chat id and member list, each reached through its own getter and
 * setter.
 */
package com.melrovan.edu.Bean;

import com.melrovan.edu.im.DB.entity.UserEntity;
import java.util.ArrayList;

/**
 * A course group the user is in (chatId is its IM group) and its members.
 */
public class Classmate {

    private String name;
    private String image;
    private String chatId;
    /**
     * Starts null, not empty; getter and setter pass the list reference itself, so changes made
     * through the returned list change this object's list.
     */
    private ArrayList<UserEntity> classmateList;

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

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public ArrayList<UserEntity> getClassmateList() {
        return classmateList;
    }

    public void setClassmateList(ArrayList<UserEntity> classmateList) {
        this.classmateList = classmateList;
    }
}
