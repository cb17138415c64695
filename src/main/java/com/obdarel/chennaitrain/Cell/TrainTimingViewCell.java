/*
 * Table cell for a train's timing at a station, built from cell_train_timing; it has speed and
 * time views but no station number view, unlike the station timing cell.
 */
package com.obdarel.chennaitrain.Cell;

import IOS.UIKit.UITableViewCell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarel.chennaitrain.R;

@SuppressWarnings("unused")
public class TrainTimingViewCell extends UITableViewCell {

    /**
     * Each field stays null until awakeFromActivity assigns it from the cell's layout.
     */
    public TextView textStationName, textStationCode, textSpeed, textTime;

    public TrainTimingViewCell(LayoutInflater inflater, ViewGroup parent, View convertView) {
        super(inflater, parent, convertView);
    }

    @Override
    public int onCreateViewLayout() {
        return R.layout.cell_train_timing;
    }

    @Override
    public void awakeFromActivity() {
        super.awakeFromActivity();
        textStationName = (TextView)findViewById(R.id.textStationName);
        textStationCode = (TextView)findViewById(R.id.textStationCode);
        textSpeed = (TextView)findViewById(R.id.textSpeed);
        textTime = (TextView)findViewById(R.id.textTime);
    }
}
