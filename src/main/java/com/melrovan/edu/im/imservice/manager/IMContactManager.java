package com.melrovan.edu.im.imservice.manager;

/**
 * IM contacts.
 */
public class IMContactManager extends IMManager {

    private static IMContactManager inst = new IMContactManager();

    public static IMContactManager instance() {
        return inst;
    }

    @Override
    public void doOnStart() {

    }

    @Override
    public void reset() {

    }
}
