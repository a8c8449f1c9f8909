package com.netease.nim.uikit.business.session.emoji;

// Stand-in for the NetEase NIM UIKit emoticon picker callback ("/DEL" is the delete key).
public interface IEmoticonSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
