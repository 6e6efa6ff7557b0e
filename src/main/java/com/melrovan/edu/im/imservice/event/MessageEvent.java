package com.melrovan.edu.im.imservice.event;

import com.melrovan.edu.im.DB.entity.MessageEntity;

/**
 * A message sent, received, uploaded or loaded.
 */
public class MessageEvent {

    public enum Event {
        IMAGE_UPLOAD_SUCCESS,
        IMAGE_UPLOAD_FAILD,
        ACK_SEND_MESSAGE_OK,
        ACK_SEND_MESSAGE_FAILURE,
        HANDLER_MSG_RECEIVED,
        /** older messages of a session arrived from the server */
        HISTORY_MSG_OBTAIN
    }

    private final Event event;
    private final MessageEntity messageEntity;

    public MessageEvent(Event event, MessageEntity messageEntity) {
        this.event = event;
        this.messageEntity = messageEntity;
    }

    public Event getEvent() {
        return event;
    }

    public MessageEntity getMessageEntity() {
        return messageEntity;
    }
}
