/*
 * Wraps a stored message as an image message. Its content starts as the local file path and
 * becomes the uploaded url once setUrl is called, while getPath still returns the path.
 */
package com.melrovan.edu.im.imservice.entity;

import com.melrovan.edu.im.DB.entity.MessageEntity;
import com.melrovan.edu.im.config.DBConstant;

/**
 * A photo message: the local file until LoadImageService has uploaded it, then its url.
 */
public class ImageMessage extends MessageEntity {

    private String path;
    private String url;

    public ImageMessage(MessageEntity msg, String path) {
        super(msg.getId(), msg.getMsgId(), msg.getFromId(), msg.getToId(), msg.getSessionKey(), path,
                DBConstant.MSG_TYPE_IMAGE, msg.getStatus(), 0, msg.getCreated(), msg.getUpdated());
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        // From here on the message content is the url rather than the path.
        setContent(url);
    }
}
