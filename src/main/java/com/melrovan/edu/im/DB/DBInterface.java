package com.melrovan.edu.im.DB;

import com.melrovan.edu.im.DB.entity.UserEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM store.
 */
public class DBInterface {

    private static DBInterface inst = new DBInterface();

    public static DBInterface instance() {
        return inst;
    }

    private final Map<Integer, UserEntity> users = new ConcurrentHashMap<>();

    public void insertOrUpdateUser(UserEntity user) {
        users.put(user.getPeerId(), user);
    }
}
