package com.obdarel.chennaitrain.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

@SuppressWarnings("unused")
public class Timetable implements Parcelable {

    public String timemin;
    public String stkey;
    public String _id;
    public String trainkey;
    public String rowid;
    public String time;
    public Stations stations;
    public Trains trains;
    public Map dictionary;

    public Timetable (){
    }
    /**
     * Stations and trains are both filled from the same map, and dictionary keeps that map. The
     * timetable's own fields are not read from it here and stay null.
     */
    public Timetable (Map map){
        this.dictionary = map;

        this.stations = new Stations();
        this.stations.map(map);

        this.trains = new Trains();
        this.trains.map(map);

    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. dictionary is not
     * parcelled, so it is null after unparcelling.
     */
    protected Timetable(Parcel in) {
        _id = in.readString();
        trainkey = in.readString();
        stkey = in.readString();
        time = in.readString();
        timemin = in.readString();
        rowid = in.readString();
        stations = in.readParcelable(Stations.class.getClassLoader());
        trains = in.readParcelable(Trains.class.getClassLoader());
    }

    public static final Creator<Timetable> CREATOR = new Creator<Timetable>() {
        @Override
        public Timetable createFromParcel(Parcel in) {
            return new Timetable(in);
        }

        @Override
        public Timetable[] newArray(int size) {
            return new Timetable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; adding a field means adding it in both
        // places.
        dest.writeString(_id);
        dest.writeString(trainkey);
        dest.writeString(stkey);
        dest.writeString(time);
        dest.writeString(timemin);
        dest.writeString(rowid);
        dest.writeParcelable(stations, flags);
        dest.writeParcelable(trains, flags);
    }
}
