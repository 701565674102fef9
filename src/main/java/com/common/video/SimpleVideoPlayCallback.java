/*
 * Implements the player's playback callback interface with empty methods, so a subclass can
 * override only the events it handles.
 */
package com.common.video;

/**
 * 视频播放接口回调
 *
 */
public class SimpleVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
    @Override
    public void onPlayFinish() {
    }

    @Override
    public void onSwitchPageType() {
    }

    @Override
    public void onChange(boolean isPlaying) {
    }

    @Override
    public void onCloseVideo() {
    }
}
