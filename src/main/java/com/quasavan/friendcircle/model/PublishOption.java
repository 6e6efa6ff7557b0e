package com.quasavan.friendcircle.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A way to start a post; the type is the publishType that PostImagesActivityV2 opens with
 * (0 text, 1 camera, 2 images from the album).
 */
public class PublishOption {
    private final int type;
    private final String title;

    public PublishOption(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public static List<PublishOption> getPublishOptionList() {
        List<PublishOption> list = new ArrayList<>();
        list.add(new PublishOption(0, "文字"));
        list.add(new PublishOption(1, "拍摄"));
        list.add(new PublishOption(2, "从相册选择"));
        return list;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
