package com.netease.nim.demo.avchat;

// Stand-in for the NetEase NIM demo call ringer (a sound device): remembers which ring plays.
public class AVChatSoundPlayer {
    public enum RingerTypeEnum {
        CONNECTING, NO_RESPONSE, PEER_BUSY, PEER_REJECT, RING, NEW_MSG
    }

    public static final AVChatSoundPlayer INSTANCE = new AVChatSoundPlayer();
    /** The ring playing, or null. */
    public RingerTypeEnum playing;

    public static AVChatSoundPlayer instance() {
        return INSTANCE;
    }

    public void play(RingerTypeEnum type) {
        playing = type;
    }

    public void stop() {
        playing = null;
    }
}
