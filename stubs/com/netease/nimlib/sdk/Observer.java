package com.netease.nimlib.sdk;

// Stand-in for the NetEase NIM SDK Observer: receives one kind of event.

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
