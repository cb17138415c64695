/*
 * Holds one station row as strings: its code, name, four route columns and the database rowid. The
 * fields are filled from a map keyed by column name, or rebuilt from a Parcel that writeToParcel
 * wrote, so a station can travel inside an intent between screens.
 */
package com.obdarel.chennaitrain.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

@SuppressWarnings("unused")
public class Stations implements Parcelable {
    public String _id;
    public String code;
    public String name;
    public String r1;
    public String r2;
    public String r3;
    public String r4;
    /**
     * NSSQLiteManager reads this to choose between insert and update; null means the object has no
     * row yet.
     */
    public String rowid;

    public Stations(){
        super();
    }
    public Stations(Map map){
        super();
    }
    /**
     * Each value is cast to String, so a non-String value throws ClassCastException. A missing key
     * leaves that field null.
     */
    public void map(Map map){
        this._id = (String)map.get("_id");
        this.code = (String)map.get("code");
        this.name = (String)map.get("name");
        this.r1 = (String)map.get("r1");
        this.r2 = (String)map.get("r2");
        this.r3 = (String)map.get("r3");
        this.r4 = (String)map.get("r4");
        this.rowid = (String)map.get("rowid");
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them.
     */
    protected Stations(Parcel in) {
        _id = in.readString();
        code = in.readString();
        name = in.readString();
        r1 = in.readString();
        r2 = in.readString();
        r3 = in.readString();
        r4 = in.readString();
        rowid = in.readString();
    }

    /**
     * Android calls this to rebuild a Stations from a Parcel, as when an intent carrying one
     * reaches another screen.
     */
    public static final Creator<Stations> CREATOR = new Creator<Stations>() {
        @Override
        public Stations createFromParcel(Parcel in) {
            return new Stations(in);
        }

        @Override
        public Stations[] newArray(int size) {
            return new Stations[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor.
        dest.writeString(_id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(r1);
        dest.writeString(r2);
        dest.writeString(r3);
        dest.writeString(r4);
        dest.writeString(rowid);
    }
}
