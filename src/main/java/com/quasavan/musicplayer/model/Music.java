/*
 * Plain data for one track, passed between screens as a serializable intent extra. PlayService
 * plays from its path, and PlayFragment shows its title.
 */
package com.quasavan.musicplayer.model;

import java.io.Serializable;

/**
 * A track to play: a local file or an online address.
 */
public class Music implements Serializable {

    /**
     * A fixed version id, so a serialized track reads back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public enum Type {
        LOCAL, ONLINE
    }

    private long id;
    private String title;
    /**
     * Handed unchanged to MediaPlayer.setDataSource, so it must be a file path or URL that call
     * accepts.
     */
    private String path;
    private Type type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
