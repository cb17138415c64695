package com.obdarel.chennaitrain.Activity;

import IOS.UIKit.UIViewController;

import com.obdarel.chennaitrain.R;

/**
 * Shows the map of the suburban routes.
 */
public class StationMapActivity extends UIViewController {

    @Override
    public void loadView() {
        super.loadView();
        setContentView(R.layout.activity_station_map);
    }
}
