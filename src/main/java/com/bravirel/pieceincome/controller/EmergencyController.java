package com.bravirel.pieceincome.controller;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.pieceincome.common.BaseController;
import com.bravirel.pieceincome.domain.FriendInfo;
import com.bravirel.pieceincome.event.EventLoadContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts page by page, off the main thread, and posts each page as an
 * EventLoadContacts.
 */
public class EmergencyController extends BaseController {

    private static EmergencyController instance = new EmergencyController();

    private EmergencyController() {
    }

    public static EmergencyController getInstance() {
        return instance;
    }

    /**
     * Loads up to count phone numbers whose row id is greater than fromId, in id order.
     */
    public void loadContacts(final long fromId, final long count) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventLoadContacts event = new EventLoadContacts();
                try {
                    event.contacts = queryContacts(fromId, count);
                    event.status = 1;
                } catch (Exception e) {
                    event.status = 0;
                }
                postEvent(event);
            }
        }).start();
    }

    private List<FriendInfo> queryContacts(long fromId, long count) {
        ContentResolver resolver = CommonUtil.getApplication().getContentResolver();
        List<FriendInfo> contacts = new ArrayList<>();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone._ID + " > ?", new String[]{String.valueOf(fromId)},
                ContactsContract.CommonDataKinds.Phone._ID + " ASC");
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext() && contacts.size() < count) {
                FriendInfo info = new FriendInfo();
                info.id = cursor.getLong(0);
                info.setName(cursor.getString(1));
                info.setNumber(cursor.getString(2));
                info.setType("phone");
                contacts.add(info);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }
}
