/*
 * Holds a user's id, name and head picture address, all set once in the constructor; only the id
 * and the name can be read back.
 */
package com.quasavan.friendcircle.model;

public class User {
    private String id;
    private String name;
    private String headUrl;

    public User(String id, String name, String headUrl) {
        this.id = id;
        this.name = name;
        this.headUrl = headUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
