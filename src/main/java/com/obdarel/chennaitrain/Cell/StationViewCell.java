/*
 * Table cell for one station row in the cell_stationview layout, exposing number, name and code
 * text views that awakeFromActivity binds after calling the superclass hook.
 */
package com.obdarel.chennaitrain.Cell;

import IOS.UIKit.UITableViewCell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarel.chennaitrain.R;

@SuppressWarnings("unused")
public class StationViewCell extends UITableViewCell {

    /**
     * These are null until awakeFromActivity runs, so callers must fill them only after that hook.
     */
    public TextView textStationNumber, textStationName, textStationCode;

    public StationViewCell(LayoutInflater inflater, ViewGroup parent, View convertView) {
        super(inflater, parent, convertView);
    }

    @Override
    public int onCreateViewLayout() {
        return R.layout.cell_stationview;
    }

    @Override
    public void awakeFromActivity() {
        super.awakeFromActivity();
        textStationNumber = (TextView) findViewById(R.id.textStationNumber);
        textStationName = (TextView) findViewById(R.id.textStationName);
        textStationCode = (TextView) findViewById(R.id.textStationCode);
    }
}
