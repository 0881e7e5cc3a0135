package com.zenrelin.huijia.third.chooseimages.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked or shown image: a local file path or an http URL. An empty path is the "add image"
 * cell of the post screen.
 */
public class Photo extends Bean implements Parcelable {
    private static final long serialVersionUID = 1L;

    public String imgPath;

    public Photo() {
    }

    protected Photo(Parcel in) {
        // Must read the same fields in the same order as writeToParcel writes them.
        imgPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgPath);
    }

    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
