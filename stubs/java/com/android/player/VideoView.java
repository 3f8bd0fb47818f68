// Stand-in for the video player view (com.android.player.VideoView), written from the app's calls
// (SuperUserDialog). It plays nothing: it shows a plain dark placeholder and keeps the settings it is given.
package com.android.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class VideoView extends FrameLayout {

    private boolean loop;
    private boolean soundMute;
    private int zoomModel;
    private String dataSource;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#333333"));
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setSoundMute(boolean soundMute) {
        this.soundMute = soundMute;
    }

    public void setZoomModel(int zoomModel) {
        this.zoomModel = zoomModel;
    }

    /**
     * @param dataSource a URL or an android.resource:// address
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * No playback: the placeholder stays as it is.
     */
    public void prepareAsync() {
    }

    public void release() {
        dataSource = null;
    }
}
