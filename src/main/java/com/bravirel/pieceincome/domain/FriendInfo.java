package com.bravirel.pieceincome.domain;

import java.io.Serializable;

/**
 * A phone contact; id is the contacts-provider row id, used to page through the contacts.
 */
public class FriendInfo implements Serializable {
    public long id;
    private String name;
    private String number;
    private String type;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
