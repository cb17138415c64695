/*
 * Lists trains that stop at the source station on the chosen day type and end at stations picked
 * by a route filter, one row per train, and lets the user toggle the station pair as a favorite.
 * viewDidLoad reads the extras and builds the end-station filter. refresh then queries on a timer
 * thread behind a progress dialog and hands the rows to the UI thread. scroll selects the first
 * train due at or after the current clock time, and tableViewCell highlights that row. Tapping a
 * row opens TrainStationTimingActivity for that train.
 */
package com.obdarel.chennaitrain.Activity;

import IOS.NSFoundation.NSSQLiteManager;
import IOS.UIKit.UITableView;
import IOS.UIKit.UITableViewCell;
import IOS.UIKit.UIViewController;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.obdarel.chennaitrain.Cell.TrainTimingViewCell;
import com.obdarel.chennaitrain.Model.CONSTANT;
import com.obdarel.chennaitrain.Model.Favorite;
import com.obdarel.chennaitrain.Model.Stations;
import com.obdarel.chennaitrain.Model.Timetable;
import com.obdarel.chennaitrain.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TrainTimingListActivity extends UIViewController implements UITableView.UITableViewCellDelegate, UITableView.UITableViewCellDatasource {
    /**
     * Both come from extras: startFromBeach picks the down or up tables and the end column in
     * filterQuery, and sundayTrain picks the sund or mosa day flag.
     */
    Boolean startFromBeach = false, sundayTrain = false;
    /**
     * Set by scroll; tableViewCell highlights the row at this position.
     */
    int currentTrainIndex;
    UITableView listView;
    Stations sourceStation, destinationStation;
    CONSTANT.TrainRoute route;
    CONSTANT.Language languageMode;
    ProgressDialog mDialog;
    Timer timer;
    /**
     * Starts empty and grows by appending in filterQuery; query embeds it inside parentheses.
     */
    String filterQueryStation = "";

    @Override
    public void loadView() {
        super.loadView();
        setContentView(R.layout.activity_station_list);
        listView = findViewById(R.id.listView);
        listView.registerClass(TrainTimingViewCell.class);
        listView.setDatasource(this);
        listView.setDelegate(this);
    }

    @Override
    public void viewDidLoad() {
        super.viewDidLoad();
        Bundle bundle = getIntent().getExtras();
        route = CONSTANT.TrainRoute.rawValue(bundle.getInt("trainRoute", 0));
        sourceStation = bundle.getParcelable("s_station");
        destinationStation = bundle.getParcelable("d_station");
        sundayTrain = bundle.getBoolean("sunday_train");
        startFromBeach = bundle.getBoolean("beach");
        super.setTitle(route.title());
        // filterQuery must run before refresh, because query reads filterQueryStation when the
        // timer task fires.
        filterQuery();
        refresh();
        languageMode = CONSTANT.appLanguage(this);
        setTitle(String.format("%s - %s", sourceStation.name, destinationStation.name));
    }

    @Override
    protected void onDestroy() {
        // A load still waiting is dropped with the screen, and its dialog closes with it.
        timer.cancel();
        mDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing and re-inflating on each call lets invalidateOptionsMenu switch the icon when
        // the favorite state changes.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_train, menu);
        // The first menu item's icon changes when a favorite row exists for this station pair.
        if (savedFavorite() != null) {
            MenuItem item = menu.getItem(0);
            item.setIcon(getResources().getDrawable(R.drawable.icn_tag_favorite));
        }
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status;
        int id = item.getItemId();
        if (id == R.id.action_fav) {
            // saveFavorite toggles the stored row, and the menu is then rebuilt through
            // onPrepareOptionsMenu.
            saveFavorite();
            invalidateOptionsMenu();
            status = true;
        } else {
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    void refresh() {

        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(false);
        mDialog.show();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread after 100 ms; the timer is cancelled once the task has
                // its rows.
                final List<Object> trains = NSSQLiteManager.instance.getAllEntity(query(), Timetable.class);
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.adapter.listOfObject = trains;
                        listView.reload();
                        scroll();
                        mDialog.dismiss();
                    }
                });
            }
        }, 100);
    }

    private void scroll() {
        List<Object> rows = listView.adapter.listOfObject;
        // Turns the current clock time and each row time into H.MM floats. At 08:40 the value is
        // 8.40, so a row at 08:35 is passed and one at 08:45 stops the scan.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String timing = df.format(new Date());
        currentTrainIndex = 0;
        for (int i = 0; i < rows.size(); i++) {
            Timetable tmp = (Timetable) rows.get(i);
            // Rows with a null time are passed over without adding to the index.
            if (tmp.time != null) {
                float cTime = Float.parseFloat(timing.replace(":", "."));
                float dTime = Float.parseFloat(tmp.time.replace(":", "."));
                // Between 00:00 and 01:59 the scan stops at the first row at or before 02:00; at
                // other times it stops at the first row not earlier than now.
                if (cTime < 2.0 ? dTime <= 2.0 : cTime <= dTime) {
                    break;
                } else {
                    currentTrainIndex++;
                }
            }
        }

        // When every timed row is earlier than now, the index equals the row count and is pulled
        // back to the last row; an empty list keeps 0.
        if (rows.size() == currentTrainIndex && rows.size() > 0) {
            currentTrainIndex = rows.size() - 1;
        }
        listView.setSelection(currentTrainIndex);
    }

    public UITableViewCell tableViewCell(UITableViewCell cell, Object object) {
        TrainTimingViewCell bCell = (TrainTimingViewCell) cell;
        Timetable timetable = (Timetable) object;

        bCell.textTime.setText(timetable.time);
        bCell.textStationCode.setText(String.format("%s", timetable.trainkey));
        bCell.textStationName.setText(String.format("%s - %s", timetable.trains.startst, timetable.trains.destst));
        bCell.textSpeed.setText(timetable.trains.speed);
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Date d = null;
        try {
            d = df.parse(timetable.time);
            df.applyPattern("hh:mm a");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String sDate = df.format(d);
        String stringAMPM = String.format("(%s)", sDate);

        // Same AM/PM rule as the stop list: below 12.0 appends AM, otherwise the bracketed 12-hour
        // time, for example 18:10 (06:10 PM).
        float timeValue = Float.parseFloat(timetable.time.replace(":", "."));

        if (sDate.equals(timetable.time)) {
            stringAMPM = "";
        } else if (timeValue < 12.0) {
            stringAMPM = "AM";
        }
        String text = String.format("%s %s", timetable.time, stringAMPM);

        bCell.textTime.setText(text);
        int color = Color.BLACK;

        // Only the row whose position equals currentTrainIndex gets the accent color; all others
        // are black.
        if (bCell.position == currentTrainIndex) {
            color = getResources().getColor(R.color.colorAccent);
        }

        bCell.textStationCode.setTextColor(color);
        bCell.textStationName.setTextColor(color);

        bCell.textSpeed.setTextColor(color);
        bCell.textTime.setTextColor(color);

        return cell;
    }


    // open next page to view all cencecutive stations
    public void tableViewCellDidSelected(UITableViewCell cell, Object object) {
        // The extras use the keys that TrainStationTimingActivity.viewDidLoad reads, and the
        // tapped Timetable carries the trainkey its query uses.
        Timetable timetable = (Timetable) object;
        Intent i = new Intent(this, TrainStationTimingActivity.class);
        i.putExtra("trainRoute", route.rawValue());
        i.putExtra("s_station", sourceStation);
        i.putExtra("d_station", destinationStation);
        i.putExtra("beach", startFromBeach);
        i.putExtra("train", timetable);
        startActivity(i);
    }

    @Override
    public void tableViewCellLongPressed(UITableViewCell cell, Object object) {

    }


    private String query() {
        // Picks the table pair by direction: from Beach downtimetable with downtrains, otherwise
        // the up tables.
        String tableName = startFromBeach ? "downtimetable" : "uptimetable";
        String trainsTableName = startFromBeach ? "downtrains" : "uptrains";
        String dayFilter = sundayTrain ? "t.sund='X'" : "t.mosa='X'";
        // Keeps trains that have a timetable row at the source code, the chosen day flag set to X,
        // and an end station in the filter. Grouping by trainkey gives one row per train, ordered
        // by d._id. For a Sunday run the WHERE ends with t.sund='X' AND, followed by the
        // parenthesized OR list of codes.
        return String.format("select  *  from '%s' t  LEFT JOIN  '%s' d  ON  t.trainkey = d.trainkey WHERE d.stkey='%s' AND   %s AND (%s) group by t.trainkey order by d._id;", trainsTableName, tableName, sourceStation.code, dayFilter, filterQueryStation);
    }

    /**
     * Collects stations whose route-named column is non-empty and at least the destination _id. It then ORs their codes against destst when starting from Beach, or startst
     * otherwise. For codes A and B this gives " t.destst ='A' OR t.destst ='B'". The result is
     * appended, so it runs once per activity.
     */
    private void filterQuery()
    {
        // route.toString() serves as a stations column name. Rows where that column is empty are
        // dropped, and that column is compared against the destination's _id as a quoted value.
        String cQuery = String.format("SELECT rowid, * FROM 'stations' WHERE %s != '' AND %s >= '%s';", route.toString(), route.toString(), destinationStation._id);
        List<Object> tmpStations = NSSQLiteManager.instance.getAllEntity(cQuery, Stations.class);
        String endColumn = startFromBeach ? "destst" : "startst";
        for(int i=0;i<tmpStations.size();i++)
        {
            Stations stn = (Stations)tmpStations.get(i);
            // The first code gets no OR prefix; with no matching stations the string stays empty.
            filterQueryStation+= String.format(" %s t.%s ='%s'  ", i > 0 ? " OR " : "" , endColumn, stn.code);
        }
    }

    private Favorite savedFavorite()
    {
        // Matches on the source and destination codes only, so the route takes no part in the
        // lookup.
        String query = String.format("SELECT rowid, * FROM 'favorite' WHERE stationid_from_code ='%s' AND stationid_to_code='%s';", sourceStation.code, destinationStation.code);
        List<Object> tmpItems = NSSQLiteManager.instance.getAllEntity(query, Favorite.class);

        // Returns the first match, or null when there is none.
        return tmpItems.size()==0 ? null : (Favorite)tmpItems.get(0);
    }

    private void saveFavorite()
    {
        Favorite savedFavorite = savedFavorite();
        // An existing favorite is deleted, so each press toggles between saved and not saved.
        if(savedFavorite != null)
        {
            NSSQLiteManager.instance.deleteObject(savedFavorite);
        }
        else
        {
            Favorite fav = new Favorite();
            // Stores the route name and the id, code and name of both stations; savedFavorite
            // later finds the row by the two codes.
            fav.route = route.toString();
            fav.stationid_to_id = destinationStation._id;
            fav.stationid_to_code = destinationStation.code;
            fav.stationid_to_name = destinationStation.name;
            fav.stationid_from_id = sourceStation._id;
            fav.stationid_from_code = sourceStation.code;
            fav.stationid_from_name = sourceStation.name;
            NSSQLiteManager.instance.insertOrUpdate(fav);
        }
        invalidateOptionsMenu();
    }
}
