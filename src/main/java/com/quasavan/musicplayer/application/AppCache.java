package com.quasavan.musicplayer.application;

import com.quasavan.musicplayer.service.PlayService;

/**
 * Holds the running play service, so screens can reach it without binding.
 */
public class AppCache {

    private static PlayService playService;

    public static PlayService getPlayService() {
        return playService;
    }

    public static void setPlayService(PlayService service) {
        playService = service;
    }
}
