/*
 * Converts a lesson into an online Music entry for the player, using the lesson's video field as
 * the audio path and its title as the track title.
 */
package com.melrovan.edu.Bean.lesson.helper;

import com.melrovan.edu.Bean.lesson.Lesson;
import com.quasavan.musicplayer.model.Music;

/**
 * 课件数据助手
 */
public class LessonHelper {

    /**
     * 课件转Music
     * @param lesson 课件
     * @return 在线音频
     */
    public static Music lessonToMusic(Lesson lesson) {
        Music music = new Music();
        String audioUrl = lesson.getVideo();
        String audioTitle = lesson.getTitle();
        // The lesson id string is trimmed and parsed as a long, so a null id or a non-numeric id
        // throws here.
        music.setId(Long.parseLong(lesson.getId().trim()));
        music.setTitle(audioTitle);
        music.setPath(audioUrl);
        music.setType(Music.Type.ONLINE); //音频url地址，所以为在线音频

        return music;
    }
}
