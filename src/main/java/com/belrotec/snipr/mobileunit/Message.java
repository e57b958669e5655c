/*
 * Holds one received entry: licence and readtime strings plus URLs for a large and a small image.
 * It is Parcelable so MainActivity can keep the list in its saved instance state. writeToParcel
 * and the Parcel constructor must use the same field order (licence, readtime, imagepath,
 * smallimagepath), or values land in the wrong fields when the list is restored.
 */
package com.belrotec.snipr.mobileunit;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
    private String licence;
    private String readtime;
    private String imagepath;
    private String smallimagepath;

    public Message(String licence, String readtime, String imagepath, String smallimagepath) {
        this.licence = licence;
        this.readtime = readtime;
        this.imagepath = imagepath;
        this.smallimagepath = smallimagepath;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getReadtime() {
        return readtime;
    }

    public void setReadtime(String readtime) {
        this.readtime = readtime;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getSmallimagepath() {
        return smallimagepath;
    }

    /**
     * Required by the Parcelable contract; the framework uses it to rebuild Message objects and
     * arrays when it reads the saved list back.
     */
    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        public Message[] newArray(int size) {
            return new Message[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(licence);
        dest.writeString(readtime);
        dest.writeString(imagepath);
        dest.writeString(smallimagepath);
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them.
     */
    protected Message(Parcel in) {
        licence = in.readString();
        readtime = in.readString();
        imagepath = in.readString();
        smallimagepath = in.readString();
    }
}
