// Stand-in for the Tencent player SDK's TXVodPlayer, written from this project's calls: a plain
// stand-in that plays nothing; it keeps the view and the auth (file id) it is given and whether
// it was started or stopped.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    private TXCloudVideoView playerView;
    private TXPlayerAuthBuilder playAuth;
    private boolean playing;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void startPlay(TXPlayerAuthBuilder authBuilder) {
        this.playAuth = authBuilder;
        this.playing = true;
    }

    public void stopPlay(boolean isNeedClearLastImg) {
        this.playing = false;
    }

    public TXCloudVideoView getPlayerView() {
        return playerView;
    }

    /** 最近一次 startPlay 收到的参数（含 fileId） */
    public TXPlayerAuthBuilder getPlayAuth() {
        return playAuth;
    }

    public boolean isPlaying() {
        return playing;
    }
}
