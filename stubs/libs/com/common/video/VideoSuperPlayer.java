// Stand-in for the VideoSuperPlayer video view (com.common.video), which is not in the tree and
// no registry here serves; only its callback interface, which SimpleVideoPlayCallback implements.
package com.common.video;

public class VideoSuperPlayer {
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();

        void onChange(boolean isPlaying);
    }
}
