package com.netease.nim.uikit.api.model.session;

// Stand-in for the NetEase NIM UIKit chat-screen customization. The app's gift-button field
// (onSendGiftButtonClickListener) joins it with the gift types that it takes.

import java.io.Serializable;

public class SessionCustomization implements Serializable {
}
