/*
 * Pairs a GroupEvent.Event outcome with the group it concerns, for IMGroupManager to post on
 * EventBus.
 */
package com.melrovan.edu.im.imservice.event;

import com.melrovan.edu.im.DB.entity.GroupEntity;

/**
 * Results of IMGroupManager's requests.
 */
public class GroupEvent {

    public enum Event {
        /** the list of my groups arrived */
        GROUP_INFO_OK,
        /** a group's details arrived */
        GROUP_INFO_UPDATED,
        GROUP_INFO_FAIL,
        CHANGE_GROUP_MEMBER_SUCCESS,
        CHANGE_GROUP_MEMBER_FAIL
    }

    private final Event event;
    /**
     * Null for GROUP_INFO_OK, GROUP_INFO_FAIL and CHANGE_GROUP_MEMBER_FAIL as IMGroupManager posts
     * them; otherwise the updated or changed group.
     */
    private final GroupEntity groupEntity;

    public GroupEvent(Event event, GroupEntity groupEntity) {
        this.event = event;
        this.groupEntity = groupEntity;
    }

    public Event getEvent() {
        return event;
    }

    public GroupEntity getGroupEntity() {
        return groupEntity;
    }
}
