/*
 * Holds one train row as strings, filled from a column map by map() and carried between components
 * as a Parcelable. Timetable builds one from the same map it uses for its stations, and parcels it
 * nested inside itself.
 */
package com.obdarel.chennaitrain.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

@SuppressWarnings("unused")
public class Trains implements Parcelable {
    public String _id;
    public String trainkey;
    public String startst;
    public String destst;
    public String cars;
    public String mosa;
    public String sund;
    public String speed;
    public String rowid;

    public Trains(){
        super();
    }
    /**
     * Ignores its map argument and leaves every field null; call map() to fill the fields.
     */
    public Trains(Map map){
        super();
    }
    /**
     * Each value is cast to String, so a map entry of another type throws ClassCastException; an
     * absent key leaves the field null.
     */
    public void map(Map map){
        this._id = (String)map.get("_id");
        this.trainkey = (String)map.get("trainkey");
        this.startst = (String)map.get("startst");
        this.destst = (String)map.get("destst");
        this.cars = (String)map.get("cars");
        this.mosa = (String)map.get("mosa");
        this.sund = (String)map.get("sund");
        this.speed = (String)map.get("speed");
        this.rowid = (String)map.get("rowid");
    }

    /**
     * Reads the nine strings in the same order writeToParcel writes them; changing one order
     * without the other shifts every field.
     */
    protected Trains(Parcel in) {
        _id = in.readString();
        trainkey = in.readString();
        startst = in.readString();
        destst = in.readString();
        cars = in.readString();
        mosa = in.readString();
        sund = in.readString();
        speed = in.readString();
        rowid = in.readString();
    }

    public static final Creator<Trains> CREATOR = new Creator<Trains>() {
        @Override
        public Trains createFromParcel(Parcel in) {
            return new Trains(in);
        }

        @Override
        public Trains[] newArray(int size) {
            return new Trains[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(trainkey);
        dest.writeString(startst);
        dest.writeString(destst);
        dest.writeString(cars);
        dest.writeString(mosa);
        dest.writeString(sund);
        dest.writeString(speed);
        dest.writeString(rowid);
    }
}
