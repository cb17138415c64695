/*
 * Table cell for a station stop with its time, using the cell_train_station_timing layout; it adds
 * a time view to the station number, name and code views.
 */
package com.obdarel.chennaitrain.Cell;

import IOS.UIKit.UITableViewCell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarel.chennaitrain.R;

@SuppressWarnings("unused")
public class TrainStationTimingViewCell extends UITableViewCell {

    /**
     * All four are null until awakeFromActivity has looked them up in the cell's layout.
     */
    public TextView textStationNumber, textStationName, textStationCode, textTime;

    public TrainStationTimingViewCell(LayoutInflater inflater, ViewGroup parent, View convertView) {
        super(inflater, parent, convertView);
    }

    @Override
    public int onCreateViewLayout() {
        return R.layout.cell_train_station_timing;
    }

    @Override
    public void awakeFromActivity() {
        super.awakeFromActivity();
        textStationNumber = (TextView) findViewById(R.id.textStationNumber);
        textStationName = (TextView) findViewById(R.id.textStationName);
        textStationCode = (TextView) findViewById(R.id.textStationCode);
        textTime = (TextView) findViewById(R.id.textTime);
    }
}
