/*
 * Shows the stops of one train picked on the previous screen, read from the SQLite timetable.
 * viewDidLoad takes the route, the source and destination stations, the train and the direction
 * flag from the intent extras. refresh then runs the query off the main thread behind a progress
 * dialog. Once rows reach the UI thread, the list reloads and scroll selects the destination row.
 * Each cell shows a 1-based stop number, station code, name and a time with its 12-hour form,
 * colored for the source and destination.
 */
package com.obdarel.chennaitrain.Activity;

import IOS.NSFoundation.NSSQLiteManager;
import IOS.UIKit.UITableView;
import IOS.UIKit.UITableViewCell;
import IOS.UIKit.UIViewController;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.obdarel.chennaitrain.Cell.TrainStationTimingViewCell;
import com.obdarel.chennaitrain.Model.CONSTANT;
import com.obdarel.chennaitrain.Model.Stations;
import com.obdarel.chennaitrain.Model.Timetable;
import com.obdarel.chennaitrain.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TrainStationTimingActivity extends UIViewController implements UITableView.UITableViewCellDelegate, UITableView.UITableViewCellDatasource {
    /**
     * Overwritten from the "beach" extra; in query it picks downtimetable or uptimetable and the
     * sort direction.
     */
    Boolean startFromBeach = true;
    /**
     * Set by scroll to the index of the destination row.
     */
    int currentTrainIndex = 0;
    UITableView listView;
    Stations sourceStation, destinationStation;
    CONSTANT.TrainRoute route;
    CONSTANT.Language languageMode;
    /**
     * The train whose stops are listed; only its trainkey is used, in query.
     */
    Timetable train;
    ProgressDialog mDialog;
    Timer timer;

    @Override
    public void loadView() {
        super.loadView();
        setContentView(R.layout.activity_station_list);
        listView = findViewById(R.id.listView);
        listView.registerClass(TrainStationTimingViewCell.class);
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
        train = bundle.getParcelable("train");
        startFromBeach = bundle.getBoolean("beach");
        // This route title is replaced by the station pair a few lines below.
        super.setTitle(route.title());
        // train and startFromBeach must already be set, since query reads them when the timer task
        // fires.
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

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status;
        int id = item.getItemId();

        if (id == R.id.reverse) {
            // Reverses the loaded rows in place. Stop numbers come from cell position, so they
            // restart at 1 from the new top, while colors follow station names and move with their
            // rows.
            Collections.reverse(listView.adapter.listOfObject);
            listView.reload();
            status = true;
        } else {
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    /**
     * Loads the stops on a timer thread after 300 ms and keeps a non-cancelable dialog up
     * meanwhile. The list, reload, scroll and dismiss go through runOnUiThread because the views
     * read them there.
     */
    void refresh() {

        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(false);
        mDialog.show();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so the database read stays off the UI thread;
                // the task runs once, and cancelling afterwards lets that thread end.
                final List<Object> stops = NSSQLiteManager.instance.getAllEntity(query(), Timetable.class);
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The rows are swapped in before reload and scroll, since scroll reads
                        // listOfObject to find the destination.
                        listView.adapter.listOfObject = stops;
                        listView.reload();
                        scroll();
                        mDialog.dismiss();
                    }
                });
            }
        }, 300);
    }

    private void scroll() {
        List<Object> rows = listView.adapter.listOfObject;
        // Counts rows up to the first whose station name equals the destination's. With stops A,
        // B, C and destination C the index becomes 2; if none match, it ends at the row count.
        currentTrainIndex = 0;
        for (int i = 0; i < rows.size(); i++) {
            Timetable tmp = (Timetable) rows.get(i);
            if (tmp.stations.name.equals(destinationStation.name)) {
                break;
            } else {
                currentTrainIndex++;
            }
        }
        listView.setSelection(currentTrainIndex);
    }

    public UITableViewCell tableViewCell(UITableViewCell cell, Object object) {
        TrainStationTimingViewCell bCell = (TrainStationTimingViewCell) cell;
        Timetable timetable = (Timetable) object;

        // position is 0-based, so the first row reads 1.
        bCell.textStationNumber.setText(String.valueOf(cell.position + 1));
        bCell.textStationCode.setText(timetable.stations.code);
        bCell.textStationName.setText(timetable.stations.name);
        bCell.textTime.setText(timetable.time);
        // Parses the 24-hour time, then switches the same formatter to a 12-hour pattern so format
        // below gives, for example, 02:30 PM.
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

        // Reads "HH:mm" as a number, for example "09:15" as 9.15, so times before 12:00 get "AM".
        // "14:30" instead shows "14:30 (02:30 PM)".
        float timeValue = Float.parseFloat(timetable.time.replace(":", "."));

        // Times below 12.0 get a bare AM and others the bracketed 12-hour form; 12:05 becomes
        // 12.05, which is not below 12, so it shows 12:05 (12:05 PM).
        if (sDate.equals(timetable.time)) {
            stringAMPM = "";
        } else if (timeValue < 12.0) {
            stringAMPM = "AM";
        }
        String text = String.format("%s %s", timetable.time, stringAMPM);

        bCell.textTime.setText(text);
        int color = Color.BLACK;
        int lightColor = Color.DKGRAY;

        // The destination is checked before the source. Those two rows use one color for all three
        // texts; other rows get a black name with dark gray code and time.
        if (timetable.stations.name.equals(destinationStation.name)) {
            color = getResources().getColor(R.color.colorAccent);
            lightColor = color;
        } else if (timetable.stations.name.equals(sourceStation.name)) {
            color = getResources().getColor(R.color.colorPrimary);
            lightColor = color;
        }

        bCell.textStationCode.setTextColor(lightColor);
        bCell.textTime.setTextColor(lightColor);
        bCell.textStationName.setTextColor(color);

        return cell;
    }


    public void tableViewCellDidSelected(UITableViewCell cell, Object object) {

    }

    @Override
    public void tableViewCellLongPressed(UITableViewCell cell, Object object) {

    }


    private String query() {
        // From Beach it reads downtimetable in ascending station _id, otherwise uptimetable in
        // descending order; the join is filtered on d.stkey = s.code, and only rows of this
        // train's trainkey are kept.
        String tableName = startFromBeach ? "downtimetable" : "uptimetable";
        return String.format("SELECT  * FROM '%s' d LEFT JOIN 'stations' s  WHERE d.stkey = s.code AND d.trainkey ='%s' ORDER BY s._id %s;", tableName, train.trainkey, startFromBeach ? "ASC" : "DESC");
    }
}
