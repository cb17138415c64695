/*
 * Station picker that shows a route's stations, as passed in by the caller, and returns the tapped
 * one. viewDidLoad reads the route, the station list and a reverse flag from the intent, and
 * viewWillAppear shows that list. Each change to the search text reruns a query on the stations
 * table through the filter delegate. Tapping a row puts its Stations object under kStationkey,
 * sets RESULT_OK and finishes the screen.
 */
package com.obdarel.chennaitrain.Activity;

import IOS.NSFoundation.NSSQLiteManager;
import IOS.UIKit.UITableView;
import IOS.UIKit.UITableViewCell;
import IOS.UIKit.UIViewController;

import android.app.Activity;
import android.content.Intent;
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

public class SelectStationActivity extends UIViewController implements UITableView.UITableViewCellDelegate, UITableView.UITableViewCellDatasource, UITableView.UITableViewFilterDelegate, SearchView.OnQueryTextListener {

    /**
     * Extra key under which the chosen station is returned to the caller.
     */
    public static String kStationkey = "stataion";
    /**
     * Extra key of the parcelable station list to show.
     */
    public static String kAllStation = "all_stataion";
    /**
     * Boolean extra; when it is true, the list is shown in reverse order.
     */
    public static String kTrainReverse = "reverse";

    CONSTANT.Language languageMode;
    int fontSize;
    CONSTANT.TrainRoute route;
    UITableView listView;
    List allStation;

    //region View Controller life cycle
    @Override
    public void loadView() {
        super.loadView ();
        setContentView(R.layout.activity_station_selection);
        listView = findViewById(R.id.listView);
        // The screen is its own datasource, filter delegate and row delegate, so the overrides
        // below feed the list and react to it.
        listView.registerClass(StationViewCell.class);
        listView.setDatasource(this);
        listView.setFilterDelegate(this);
        listView.setDelegate(this);
    }

    @Override
    public void viewDidLoad() {
        super.viewDidLoad();
        Bundle bundle = getIntent().getExtras();
        // The route is read from the "train" extra and defaults to raw value 0 when that extra is
        // absent.
        route = CONSTANT.TrainRoute.rawValue(bundle.getInt("train", 0));
        allStation = bundle.getParcelableArrayList(kAllStation);
        super.setTitle(route.title());

        boolean reverse = bundle.getBoolean(kTrainReverse, false);

        if(reverse)
        {
            // Reverses the received list in place before it is first shown.
            Collections.reverse(allStation);
        }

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
            // Until a search swaps in a query result, the adapter's list is the allStation object
            // itself. This reversal therefore also changes the order that refresh and an empty
            // search give back.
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
    //endregion

    //region User interface
    void refresh()
    {
        listView.adapter.listOfObject = allStation;
        listView.reload();
    }
    //endregion

    //region Table view datasource and delegate
    @Override
    public UITableViewCell tableViewCell(UITableViewCell cell, Object object) {
        StationViewCell bCell   = (StationViewCell)cell;
        Stations stn             = (Stations)object;

        // Numbers count from 1 in the current order, so after a reversal the first row again shows
        // 1.
        bCell.textStationNumber.setText(String.valueOf(cell.position+1));
        bCell.textStationCode.setText(stn.code);
        bCell.textStationName.setText(stn.name);
        return cell;
    }

    @Override
    public void tableViewCellDidSelected(UITableViewCell cell, Object object) {
        Stations stn = (Stations)object;
        Intent data = new Intent();
        data.putExtra(kStationkey, stn);
        setResult(Activity.RESULT_OK, data);
        // setResult only reaches a caller that started this screen for a result; finishing here
        // hands the result back to it.
        finish();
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
        // The route's toString() is placed as a column in the WHERE clause, and %% prints a
        // literal %. Searching "egm" gives upper(name) like '%EGM%' OR upper(code) like '%EGM%' on
        // rows where that column is not empty.
        String text = String.format(" %s != '' AND( upper(name) like '%%%s%%' OR upper(code) like '%%%s%%' )",route.toString(),upperText, upperText);
        // An empty search lists the route's stations as they were before the search.
        if(searchText.length() == 0)
            return allStation;

        // Results come from the stations table in database order, so a reversal does not carry
        // over to search results.
        return NSSQLiteManager.instance.getAllEntity("stations",text, null, Stations.class);
    }
    //endregion

    //region Search delegate
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returns false so the SearchView handles submit itself; filtering already follows every
        // change to the text.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change reruns the adapter's filter, which reaches tableViewFilterText through the
        // filter delegate set in loadView.
        listView.adapter.getFilter().filter(newText);
        return false;
    }
    //endregion
}
