package com.netease.nimlib.sdk.uinfo;

// Stand-in for the NetEase NIM SDK UserService: answers profiles from what was put there
// (putUserInfo is the stand-in entry that stands for the server's user data).

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserService {
    public final Map<String, NimUserInfo> users = new HashMap<>();

    public NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    public void putUserInfo(NimUserInfo info) {
        users.put(info.getAccount(), info);
    }
}
