package com.bravirel.loans.domain;

public class BaikeChannel {
    private String channelId;
    private String name;

    public BaikeChannel(String channelId, String name) {
        this.channelId = channelId;
        this.name = name;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
