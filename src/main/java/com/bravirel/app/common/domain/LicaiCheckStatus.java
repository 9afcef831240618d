package com.bravirel.app.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Result of a wealth-product purchase: "1" success, "-1" failure, else still pending. */
public class LicaiCheckStatus {
    public String result;
    public String error_msg;
    public SuccessResult success_result;

    public static class SuccessResult {
        public String successMessage;
        public ArrayList<Description> descriptions;
    }

    public static class Description implements Parcelable {
        public String title;
        public String content;

        public Description() {
        }

        protected Description(Parcel in) {
            title = in.readString();
            content = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Description> CREATOR = new Creator<Description>() {
            @Override
            public Description createFromParcel(Parcel in) {
                return new Description(in);
            }

            @Override
            public Description[] newArray(int size) {
                return new Description[size];
            }
        };
    }
}
