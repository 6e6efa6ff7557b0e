package com.melrovan.edu.im.imservice.manager;

import com.melrovan.edu.im.DB.entity.UserEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM contacts.
 */
public class IMContactManager extends IMManager {

    private static IMContactManager inst = new IMContactManager();

    public static IMContactManager instance() {
        return inst;
    }

    /** the known users by id, the logged-in one among them */
    private final Map<Integer, UserEntity> userMap = new ConcurrentHashMap<>();

    @Override
    public void doOnStart() {

    }

    @Override
    public void reset() {
        userMap.clear();
    }

    /** the logged-in user: as last updated here, else as the IM login answered; null before the IM login */
    public UserEntity findLoginUser() {
        UserEntity user = userMap.get(IMLoginManager.instance().getLoginId());
        return user != null ? user : IMLoginManager.instance().getLoginInfo();
    }

    public Map<Integer, UserEntity> getFriendUserMap() {
        return userMap;
    }
}
