package com.obdarel.chennaitrain.Activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the ad part of the home screen: no ad service is built here, so this is a plain
 * base screen that shows no ads.
 */
public class AdsMobViewController extends AppCompatActivity {

}
