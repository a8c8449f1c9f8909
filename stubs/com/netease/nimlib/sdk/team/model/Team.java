package com.netease.nimlib.sdk.team.model;

// Stand-in for the NetEase NIM SDK group (team) profile.
public class Team {
    public String id;
    public String name;
    public int memberCount;

    public Team(String id, String name, int memberCount) {
        this.id = id;
        this.name = name;
        this.memberCount = memberCount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
