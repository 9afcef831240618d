package com.bravirel.pieceincome.event;

import com.bravirel.pieceincome.domain.FriendInfo;

import java.util.List;

/**
 * One page of phone contacts: status 1 when the contacts could be read.
 */
public class EventLoadContacts {
    public int status;
    public List<FriendInfo> contacts;
}
