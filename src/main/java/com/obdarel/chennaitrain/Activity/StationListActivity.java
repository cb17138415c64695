package com.obdarel.chennaitrain.Activity;

import IOS.NSFoundation.NSSQLiteManager;
import IOS.UIKit.UITableView;
import IOS.UIKit.UITableViewCell;
import IOS.UIKit.UIViewController;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.obdarel.chennaitrain.Cell.StationViewCell;
import com.obdarel.chennaitrain.Model.CONSTANT;
import com.obdarel.chennaitrain.Model.Stations;
import com.obdarel.chennaitrain.R;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lists the stations of the route passed as the "trainRoute" int. Tapping a row does nothing.
 */
public class StationListActivity extends UIViewController implements UITableView.UITableViewCellDelegate, UITableView.UITableViewCellDatasource, UITableView.UITableViewFilterDelegate, SearchView.OnQueryTextListener {
    CONSTANT.Language languageMode;
    int fontSize;
    CONSTANT.TrainRoute route;
    UITableView listView;
    ProgressDialog mDialog;
    Timer timer;

    //region View Controller life cycle
    @Override
    public void loadView() {
        super.loadView ();
        setContentView(R.layout.activity_station_list);
        listView = findViewById(R.id.listView);
        listView.registerClass(StationViewCell.class);
        listView.setDatasource(this);
        listView.setFilterDelegate(this);
        listView.setDelegate(this);
    }

    @Override
    public void viewDidLoad() {
        super.viewDidLoad();
        Bundle bundle = getIntent().getExtras();
        // Key matches MainActivity.openStation. A missing key gives the route for raw value 0.
        route = CONSTANT.TrainRoute.rawValue(bundle.getInt("trainRoute", 0));
        super.setTitle(route.title());

        languageMode = CONSTANT.appLanguage(this);
    }
    //endregion

    //region Options Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response = true;
        int id = item.getItemId();

        if (id == R.id.reverse) {
            // Reverses the list last loaded by refresh. The next refresh replaces it with the
            // query's original order.
            Collections.reverse(listView.adapter.listOfObject);
            listView.reload();
        }else {
            response  = super.onOptionsItemSelected(item);
        }
        return response;
    }
    //endregion

    //region Life cycal events
    @Override
    public void viewWillAppear()
    {
        super.viewWillAppear();
        refresh();
    }

    @Override
    protected void onPause() {
        // A load still waiting is dropped with its dialog; the next viewWillAppear starts it again.
        timer.cancel();
        mDialog.dismiss();
        super.onPause();
    }
    //endregion

    //region User interface
    void refresh()
    {
        // Runs on every viewWillAppear, so the route query repeats each time the screen comes
        // back.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        mDialog.setCancelable(false);
        mDialog.show();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread after 100 ms, which ends with it. The list, reload and
                // dismiss are posted to the UI thread that draws and filters the list.
                final List<Object> stations = NSSQLiteManager.instance.getAllEntity(route.query(), Stations.class);
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.adapter.listOfObject = stations;
                        listView.reload();
                        mDialog.dismiss();
                    }
                });
            }
        }, 100);
    }
    //endregion

    //region Table view datasource and delegate
    @Override
    public UITableViewCell tableViewCell(UITableViewCell cell, Object object){
        StationViewCell bCell    = (StationViewCell)cell;
        Stations stn             = (Stations)object;

        // Position + 1, so numbers follow the current sort and change after a reverse.
        bCell.textStationNumber.setText(String.valueOf(cell.position+1));
        bCell.textStationCode.setText(stn.code);
        bCell.textStationName.setText(stn.name);
        return cell;
    }

    @Override
    public void tableViewCellDidSelected(UITableViewCell cell, Object object) {

    }

    @Override
    public void tableViewCellLongPressed(UITableViewCell cell, Object object) {

    }
    //endregion

    //region Data manager
    @Override
    public List tableViewFilterText(String searchText) {
        // quotes are doubled so the search text stays inside the SQL literal
        String upperText = searchText.toUpperCase().replace("'", "''");
        // Same filter as the station picker. For "ab'c" the terms become '%AB''C%'. An empty
        // search lists the route's stations, as before the search.
        String text = String.format(" %s != '' AND( upper(name) like '%%%s%%' OR upper(code) like '%%%s%%')",route.toString(),upperText, upperText);
        if(searchText.length() == 0)
            return NSSQLiteManager.instance.getAllEntity(route.query(), Stations.class);

        return NSSQLiteManager.instance.getAllEntity("stations",text, null, Stations.class);
    }
    //endregion


    //region Search delegate
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        listView.adapter.getFilter().filter(newText);
        return false;
    }
    //endregion
}
