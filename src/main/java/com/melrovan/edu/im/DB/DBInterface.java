package com.melrovan.edu.im.DB;

/**
 * The IM store.
 */
public class DBInterface {

    private static DBInterface inst = new DBInterface();

    public static DBInterface instance() {
        return inst;
    }
}
