/*
 * Lets the user pick a source and a destination station on one train route, a travel direction and
 * a Sunday option, then opens the timetable for them. loadView binds the views and registers the
 * favorite cell class. viewDidLoad reads the route from the launching intent and loads its
 * stations, and viewWillAppear reloads the route's favorites, so the three must run in that order.
 * Each chosen Stations object is kept as the tag of its EditText: pickers return it through
 * onActivityResult and swapeAction exchanges it. updateUI derives the direction from the two
 * station ids before the timetable intent is built.
 */
package com.obdarel.chennaitrain.Activity;

import IOS.NSFoundation.NSSQLiteManager;
import IOS.UIKit.UICollectionView;
import IOS.UIKit.UICollectionViewCell;
import IOS.UIKit.UIViewController;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarel.chennaitrain.Cell.FavoriteViewCell;
import com.obdarel.chennaitrain.Model.CONSTANT;
import com.obdarel.chennaitrain.Model.Favorite;
import com.obdarel.chennaitrain.Model.Stations;
import com.obdarel.chennaitrain.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FindTrainActivity extends UIViewController implements UICollectionView.UICollectionViewCellDelegate, UICollectionView.UICollectionViewCellDatasource {

    /**
     * Request codes for the station picker; onActivityResult uses them to tell which field a
     * result belongs to.
     */
    private final static int kSourceStationCode =100;
    private final static int kDestinationStationCode =200;
    CONSTANT.TrainRoute route;

    UICollectionView grid;
    ImageButton buttonFrom, buttonTo;
    TextView sourceTextView, destinationTextView;
    EditText sourceEditText, destinationEditText;
    CheckBox checkBoxSunday;
    List allStation;

    @Override
    public void loadView() {
        super.loadView();
        setContentView(R.layout.activity_find_train);

        grid = findViewById(R.id.grid);
        // The cell class must be registered before viewDidLoad and viewWillAppear use the grid's
        // adapter.
        grid.registerClass(FavoriteViewCell.class);

        buttonFrom = findViewById(R.id.buttonfrom);
        buttonTo = findViewById(R.id.buttonto);
        sourceTextView = findViewById(R.id.sourceTextView);
        destinationTextView = findViewById(R.id.destinationTextView);

        sourceEditText = findViewById(R.id.sourceEditText);
        destinationEditText = findViewById(R.id.destinationEditText);

        checkBoxSunday = findViewById(R.id.checkBoxSunday);
    }

    @Override
    public void viewDidLoad() {
        super.viewDidLoad();

        // getInt falls back to 0 when the intent carries no trainRoute value.
        route = CONSTANT.TrainRoute.rawValue(this.getIntent().getExtras().getInt("trainRoute",0));
        super.setTitle(route.title());
        List<String> station = route.stations();

        // The first two names from route.stations() become the labels that sourceDestinationAction
        // shows as the direction.
        sourceTextView.setText(station.get(0));
        destinationTextView.setText(station.get(1));

        // Sets the initial direction through the same handler the buttons use; buttonFrom selects
        // the from direction only if its view tag is the string from.
        sourceDestinationAction(buttonFrom);

        sourceEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStationPicker(kSourceStationCode);
            }
        });

        destinationEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStationPicker(kDestinationStationCode);
            }
        });

        // The fields take no focus or cursor, so a tap opens the picker instead of the keyboard.
        sourceEditText.setFocusable(false);
        destinationEditText.setFocusable(false);
        sourceEditText.setCursorVisible(false);
        destinationEditText.setCursorVisible(false);

        grid.setDatasource(this);
        grid.setDelegate(this);

        // The route's full station list is loaded once here and handed to every picker launch.
        allStation = NSSQLiteManager.instance.getAllEntity(route.query(),Stations.class);

        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        // The Sunday option is pre-checked only on Sundays; the user can still change it.
        if(dayOfWeek == Calendar.SUNDAY){
            checkBoxSunday.setChecked(true);
        }



    }



    private void openStationPicker(int code){

        Intent i = new Intent(FindTrainActivity.this, SelectStationActivity.class);

        i.putExtra("train",route.rawValue());
        i.putExtra(SelectStationActivity.kAllStation, (ArrayList<Stations>) allStation);
        // Each picker gets the opposite button's state: with from selected, the source picker
        // receives false and the destination picker true.
        if(code == kSourceStationCode){
            i.putExtra(SelectStationActivity.kTrainReverse, buttonTo.isSelected());
        } else {
            i.putExtra(SelectStationActivity.kTrainReverse, buttonFrom.isSelected());
        }

        FindTrainActivity.this.startActivityForResult(i, code);
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();

        // Runs each time the screen appears, so favorites saved elsewhere show up; the query keeps
        // only rows whose route matches this route's name.
        String query = String.format("SELECT rowid, * FROM 'favorite' WHERE route ='%s';", route.toString());
        grid.adapter.listOfObject = NSSQLiteManager.instance.getAllEntity(query, Favorite.class);
        grid.reload();
    }

    private void updateUI(){

        Stations tmpS = (Stations) sourceEditText.getTag();
        Stations tmpD = (Stations) destinationEditText.getTag();

        // Nothing changes until both stations are set.
        if(tmpD != null && tmpS != null){


            // Direction follows the order of the stored ids: source 3 and destination 7 select
            // from, while 7 and 3, or equal ids, select to.
            int start = Integer.parseInt(tmpS._id);
            int end = Integer.parseInt(tmpD._id);
            if(start < end){
                buttonFrom.setSelected(true);
                buttonTo.setSelected(false);
                buttonFrom.setImageDrawable(this.getResources().getDrawable(R.drawable.icn_selected_from_walk));
                buttonTo.setImageDrawable(this.getResources().getDrawable(R.drawable.icn_to_walk));
            } else{
                buttonFrom.setSelected(false);
                buttonTo.setSelected(true);
                buttonFrom.setImageDrawable(this.getResources().getDrawable(R.drawable.icn_from_walk));
                buttonTo.setImageDrawable(this.getResources().getDrawable(R.drawable.icn_selected_to_walk));
            }

        }

    }

    // MARK:- //////////////////////////////////////////////////////////
    public void sourceDestinationAction(View view){

        // String.valueOf turns a missing tag into the text null, which takes the to branch.
        String tag = String.valueOf(view.getTag());

        String towards = (String) destinationTextView.getText();

        if(tag.equals("from")){

            towards = (String) sourceTextView.getText();
            buttonFrom.setSelected(true);
            buttonTo.setSelected(false);
            buttonFrom.setImageDrawable(this.getResources().getDrawable(R.drawable.icn_selected_from_walk));
            buttonTo.setImageDrawable(this.getResources().getDrawable(R.drawable.icn_to_walk));

        } else{
            buttonFrom.setImageDrawable(this.getResources().getDrawable(R.drawable.icn_from_walk));
            buttonTo.setImageDrawable(this.getResources().getDrawable(R.drawable.icn_selected_to_walk));
            buttonFrom.setSelected(false);
            buttonTo.setSelected(true);
        }

        Toast.makeText(this,"Towards : "+towards,Toast.LENGTH_SHORT).show();
    }

    public void swapeAction(View view){

        Stations tmpS = (Stations) sourceEditText.getTag();
        Stations tmpD = (Stations) destinationEditText.getTag();

        // Tags and texts are swapped together; an unset side becomes an empty field on the other
        // side, and then the direction is recomputed.
        sourceEditText.setTag(tmpD);
        destinationEditText.setTag(tmpS);

        sourceEditText.setText(tmpD != null ? tmpD.name : "");
        destinationEditText.setText(tmpS != null ? tmpS.name : "");

        updateUI();
    }

    public void finTrainAction(View view){

        // Only the field texts are checked here; the Stations tags are read later in
        // openTimeTableActivity.
        if(sourceEditText.getText().length() == 0){
            Toast.makeText(this,"Please select Your Station",Toast.LENGTH_SHORT).show();
        }
        else if (destinationEditText.getText().length() == 0){
            Toast.makeText(this,"Please select Destination",Toast.LENGTH_SHORT).show();
        }else {
            openTimeTableActivity();
        }
    }


    private void openTimeTableActivity(){

        // updateUI runs first so the beach extra, taken from buttonFrom, matches the id order of
        // the chosen stations.
        updateUI();
        Stations source = (Stations)sourceEditText.getTag();
        Stations destination = (Stations)destinationEditText.getTag();

        Intent i = new Intent(this,TrainTimingListActivity.class);
        i.putExtra("trainRoute",route.rawValue());
        i.putExtra("s_station",source);
        i.putExtra("d_station",destination);
        i.putExtra("sunday_train", checkBoxSunday.isChecked());
        i.putExtra("beach",buttonFrom.isSelected());

        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case kSourceStationCode:{

                // A cancelled picker leaves the current station unchanged.
                if (resultCode == RESULT_OK) {
                    // Get selected station from Intent

                    Bundle res = data.getExtras();
                    Stations result = res.getParcelable(SelectStationActivity.kStationkey);
                    sourceEditText.setTag(result);
                    sourceEditText.setText(result.name);
                    Toast.makeText(this,result.name,Toast.LENGTH_SHORT).show();

                }
            }
            break;
            case kDestinationStationCode:{

                if (resultCode == RESULT_OK) {
                    // Get selected station from Intent

                    Bundle res = data.getExtras();
                    Stations result = res.getParcelable(SelectStationActivity.kStationkey);
                    destinationEditText.setTag(result);
                    destinationEditText.setText(result.name);
                    Toast.makeText(this,result.name,Toast.LENGTH_SHORT).show();
                }
            }

            break;
        }
    }

    @Override
    public void tableViewCellDidSelected(UICollectionViewCell cell, Object object) {

        Favorite fav = (Favorite) object;

        // The route name is used as a column name; a station qualifies only if that column is not
        // empty, and the first match by code is used.
        String queryS = String.format("SELECT rowid, * FROM 'Stations' WHERE %s !='' AND code='%s';",route.toString(),fav.stationid_from_code);
        List<Object> sources = NSSQLiteManager.instance.getAllEntity(queryS,Stations.class);
        Stations tmpS = (Stations) sources.get(0);

        String queryD = String.format("SELECT rowid, * FROM 'Stations' WHERE %s !='' AND code='%s';",route.toString(),fav.stationid_to_code);
        List<Object> destinations = NSSQLiteManager.instance.getAllEntity(queryD,Stations.class);
        Stations tmpD = (Stations) destinations.get(0);

        sourceEditText.setText(tmpS.name);
        destinationEditText.setText(tmpD.name);

        sourceEditText.setTag(tmpS);
        destinationEditText.setTag(tmpD);

        // Selecting a favorite fills both fields and opens the timetable straight away.
        openTimeTableActivity();

    }

    @Override
    public void tableViewCellLongPressed(UICollectionViewCell cell, Object object) {

    }

    @Override
    public UICollectionViewCell tableViewCell(UICollectionViewCell cell, Object object) {

        // Cells are FavoriteViewCell because loadView registered that class; the same cell is
        // returned, so its view is what the grid shows.
        FavoriteViewCell bCell = (FavoriteViewCell)cell;
        Favorite favorite = (Favorite) object;

        bCell.textSource.setText(favorite.stationid_from_name);
        bCell.textDestination.setText(favorite.stationid_to_name);

        return cell;
    }
}
