package com.melrovan.edu.constants;

/**
 * Values shared by the app's screens.
 */
public class MelrovanConstant {

    /** the corner radius of a class's icon, in pixels */
    public static final int AVATAR_CORNER = 8;
}
