/*
 * Shows a question's attached media according to its multi-type code. Code "1" fetches an image in
 * the background into the image view, "2" plays a network video and "3" plays an audio clip. Any
 * other code hides all three media views. For video and audio the URL goes to VideoViewUtil,
 * together with the player views that setStatus registers at its start, so setStatus must run
 * before that helper is used for playback.
 */
package com.melrovan.edu.noobieUI.fragment.course.exam;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovan.edu.Bean.ExamQuestion;
import com.melrovan.edu.utils.LogUtil;
import com.melrovan.edu.utils.VideoViewUtil;
import com.melrovan.edu.view.DLAudioPlayerControllerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.concurrent.Executors;

public class MultiMediaExam {
    public String url;

    /**
     * The multi-type must be non-null, because it is compared with equals before the switch. The
     * audio view is registered with VideoViewUtil for every type, but the video player only for
     * type "2".
     */
    public void setStatus(ExamQuestion questionItem, JCVideoPlayerStandard video, TextView questionText, ImageView questionImage,
                          DLAudioPlayerControllerView audioPlayerView) {
        if (questionItem.getMultiType().equals("2")) {
            VideoViewUtil.setObject(video);
        }
        VideoViewUtil.setObject2(audioPlayerView);
        switch (questionItem.getMultiType()) {
            case "1":
                questionImage.setVisibility(View.VISIBLE);
                video.setVisibility(View.GONE);
                audioPlayerView.setVisibility(View.GONE);
                getImage(questionImage,questionItem.getMultiUrl());
                break;
            case "2":
                questionImage.setVisibility(View.GONE);
                audioPlayerView.setVisibility(View.GONE);
                // For video, visibility is set through VideoViewUtil rather than on the video view
                // directly. VideoViewUtil was handed the player above in this same case.
                VideoViewUtil.setVisibility(View.VISIBLE);
                initNetVideo(questionItem.getMultiUrl());
                break;
            case "3":
                questionImage.setVisibility(View.GONE);
                video.setVisibility(View.GONE);
                audioPlayerView.setVisibility(View.VISIBLE);
                setMp3(questionItem.getMultiUrl());
                break;
            // Any code other than "1" to "3", including an empty one, hides the image, audio and
            // video views alike.
            default:
                questionImage.setVisibility(View.GONE);
                audioPlayerView.setVisibility(View.GONE);
                video.setVisibility(View.GONE);
                break;
        }
    }

    private void getImage(final ImageView questionImage, final String multiUrl) {
        // Fetches the bitmap on a pool thread and sets it from the view's thread once it arrives.
        // If the task fails, the error is logged and the image view is left as it was.
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // ThreadGetImage's call runs on this pool thread, so the fetch stays off the
                    // view's thread. setImageBitmap is posted back because views may only be
                    // touched from their own thread.
                    final Bitmap bitmap = new ThreadGetImage(multiUrl).call();
                    questionImage.post(new Runnable() {
                        @Override
                        public void run() {
                            questionImage.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e(MultiMediaExam.class.getName(), "获取网络图片失败" + e.getMessage());
                }
            }
        });
    }


    /**
     * mp3播放
     *
     * @param multiUrl
     */
    private void setMp3(String multiUrl) {

       VideoViewUtil.setMp3Path(multiUrl);
    }

    /**
     * 网络视频初始化
     *
     */
    private void initNetVideo(String url) {
        VideoViewUtil.setUrl(url);

    }
}
