/*
 * Robolectric tests for finding trains on the Tiruttani route. They cover FindTrainActivity's
 * direction buttons, station pickers, validation toasts, swap and Sunday box, and the extras it
 * sends to TrainTimingListActivity. They also check the timings list, a train's stop list, and the
 * favourite star. Each check rebuilds the screen chain from MainActivity through findTrain and
 * timings, while trains, star and nameColour read view state into plain values. The favourite test
 * relies on a saved pair outliving its activity: a star set on one timings screen must appear in
 * the grid of a freshly started FindTrainActivity, and removing it must empty that grid.
 */
package com.obdarel.chennaitrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.ActionMenuView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdarel.chennaitrain.Activity.FindTrainActivity;
import com.obdarel.chennaitrain.Activity.MainActivity;
import com.obdarel.chennaitrain.Activity.TrainStationTimingActivity;
import com.obdarel.chennaitrain.Activity.TrainTimingListActivity;
import com.obdarel.chennaitrain.Model.Stations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainsTest {

    @Test
    public void findTrainSetsDirectionStationsAndDay() {
        FindTrainActivity find = findTrain();
        assertEquals("Center - Tiruttani", find.getSupportActionBar().getTitle().toString());
        assertEquals("Central", App.text(find.getWindow().getDecorView(), R.id.sourceTextView));
        assertEquals("Tiruttani", App.text(find.getWindow().getDecorView(), R.id.destinationTextView));
        ImageButton from = find.findViewById(R.id.buttonfrom);
        ImageButton to = find.findViewById(R.id.buttonto);
        // The direction starts on "from", whose text is Central.
        assertTrue(from.isSelected());

        // A direction click shows a toast, selects that button, deselects the other, and switches
        // each button between its selected and plain drawable.
        to.performClick();
        assertEquals("Towards : Tiruttani", ShadowToast.getTextOfLatestToast());
        assertTrue(to.isSelected());
        assertFalse(from.isSelected());
        assertEquals(R.drawable.icn_selected_to_walk, shadowOf(to.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icn_from_walk, shadowOf(from.getDrawable()).getCreatedFromResId());
        from.performClick();
        assertEquals("Towards : Central", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icn_selected_from_walk, shadowOf(from.getDrawable()).getCreatedFromResId());

        // Validation runs in order: with no source the toast asks for the user's station, and once
        // a source is picked it asks for the destination.
        App.withText(find, "Find Train").performClick();
        assertEquals("Please select Your Station", ShadowToast.getTextOfLatestToast());
        App.pick(find, R.id.sourceEditText, "TRT");
        App.withText(find, "Find Train").performClick();
        assertEquals("Please select Destination", ShadowToast.getTextOfLatestToast());
        App.pick(find, R.id.destinationEditText, "AVD");
        // The pick uses the code TRT, but the field shows the station name.
        assertEquals("Tiruttani", App.text(find.getWindow().getDecorView(), R.id.sourceEditText));

        // Swap exchanges the source and destination texts and leaves the direction on "from".
        App.withText(find, "Swap").performClick();
        assertEquals("Avadi", App.text(find.getWindow().getDecorView(), R.id.sourceEditText));
        assertEquals("Tiruttani", App.text(find.getWindow().getDecorView(), R.id.destinationEditText));
        assertTrue(from.isSelected());

        CheckBox sunday = find.findViewById(R.id.checkBoxSunday);
        // Unchecking first makes performClick turn the box on through its click path; the intent
        // then carries sunday_train true.
        sunday.setChecked(false);
        sunday.performClick();
        App.withText(find, "Find Train").performClick();
        // The started intent targets TrainTimingListActivity with trainRoute 1, both Stations
        // parcelled by code, and sunday_train and beach both true.
        Intent timings = shadowOf(find).getNextStartedActivity();
        assertEquals(TrainTimingListActivity.class.getName(), timings.getComponent().getClassName());
        assertEquals(1, timings.getIntExtra("trainRoute", -1));
        assertEquals("AVD", ((Stations) timings.getParcelableExtra("s_station")).code);
        assertEquals("TRT", ((Stations) timings.getParcelableExtra("d_station")).code);
        assertTrue(timings.getBooleanExtra("sunday_train", false));
        assertTrue(timings.getBooleanExtra("beach", false));
    }

    @Test
    public void timingsListTheDaysTrainsInTheDirectionThatReachTheDestination() {
        // On a weekday from Central to Tiruttani, only trains that run to Tiruttani are listed.
        // The times appear in two formats, "05:40 AM" and "12:35 (12:35 PM)".
        TrainTimingListActivity timings = timings("MAS", "TRT", false);
        assertEquals("Chennai Central - Tiruttani", timings.getSupportActionBar().getTitle().toString());
        // Neither the train that ends at Avadi nor the one that ends at Arakkonam reaches Tiruttani.
        assertEquals(List.of("43201 05:40 AM", "43205 12:35 (12:35 PM)"), trains(timings));
        // Counts the rows whose time text is drawn in colorAccent; exactly one row has it.
        int highlighted = 0;
        for (View row : App.rows(timings, R.id.listView)) {
            int colour = ((TextView) row.findViewById(R.id.textTime)).getCurrentTextColor();
            highlighted += colour == timings.getResources().getColor(R.color.colorAccent) ? 1 : 0;
        }
        assertEquals(1, highlighted);

        // With Sunday set, 43207 replaces 43201 while 43205 stays. The opposite direction lists
        // different train numbers.
        assertEquals(List.of("43207 10:10 AM", "43205 12:35 (12:35 PM)"), trains(timings("MAS", "TRT", true)));
        assertEquals(List.of("43202 04:50 AM", "43206 15:15 (03:15 PM)"), trains(timings("TRT", "MAS", false)));
    }

    @Test
    public void aTrainsStopsShowTheTripAndScrollToTheDestination() {
        TrainTimingListActivity timings = timings("MAS", "AVD", false);
        // The third row of the Central to Avadi list opens that train's stops, and the title names
        // the searched pair.
        App.rows(timings, R.id.listView).get(2).performClick();
        TrainStationTimingActivity stops = App.open(timings, TrainStationTimingActivity.class);
        assertEquals("Chennai Central - Avadi", stops.getSupportActionBar().getTitle().toString());

        List<View> rows = App.rows(stops, R.id.listView);
        List<String> shown = new ArrayList<>();
        for (View row : rows) {
            shown.add(App.text(row, R.id.textStationNumber) + " " + App.text(row, R.id.textStationCode) + " " + App.text(row, R.id.textTime));
        }
        // The stop list covers the train's whole run to TRT, past the destination Avadi, at
        // 4-minute steps: 12:35 plus 8 × 4 minutes gives 13:07 at the ninth stop.
        assertEquals(List.of("1 MAS 12:35 (12:35 PM)", "2 BBQ 12:39 (12:39 PM)", "3 PER 12:43 (12:43 PM)", "4 VLK 12:47 (12:47 PM)",
                "5 ABU 12:51 (12:51 PM)", "6 AVD 12:55 (12:55 PM)", "7 TRL 12:59 (12:59 PM)", "8 AJJ 13:03 (01:03 PM)",
                "9 TRT 13:07 (01:07 PM)"), shown);
        // The source row's name is in colorPrimary and the destination row's (index 5, AVD) in
        // colorAccent; the next row is black, and the list selection sits on the destination.
        assertEquals(stops.getResources().getColor(R.color.colorPrimary), nameColour(rows.get(0)));
        assertEquals(stops.getResources().getColor(R.color.colorAccent), nameColour(rows.get(5)));
        assertEquals(Color.BLACK, nameColour(rows.get(6)));
        assertEquals(5, ((AbsListView) stops.findViewById(R.id.listView)).getSelectedItemPosition());
    }

    @Test
    public void theStarSavesAFavouriteThatTheFindTrainGridListsAfterARestart() {
        TrainTimingListActivity timings = timings("MAS", "TRT", false);
        assertNotEquals(R.drawable.icn_tag_favorite, shadowOf(star(timings).getIcon()).getCreatedFromResId());
        // The star is clicked through its view in the ActionMenuView; the wait lets the save
        // finish before the icon is read.
        App.find(timings.getWindow().getDecorView(), ActionMenuView.class).findViewById(R.id.action_fav).performClick();
        App.waitFor(() -> true);
        assertEquals(R.drawable.icn_tag_favorite, shadowOf(star(timings).getIcon()).getCreatedFromResId());

        // A fresh FindTrainActivity's grid shows the saved pair by station name, and clicking it
        // opens timings for the same pair.
        FindTrainActivity find = findTrain();
        List<View> favourites = App.rows(find, R.id.grid);
        assertEquals(1, favourites.size());
        assertEquals("Chennai Central", App.text(favourites.get(0), R.id.textSource));
        assertEquals("Tiruttani", App.text(favourites.get(0), R.id.textDestination));
        favourites.get(0).performClick();
        TrainTimingListActivity again = App.open(find, TrainTimingListActivity.class);
        assertEquals("Chennai Central - Tiruttani", again.getSupportActionBar().getTitle().toString());

        // The star on a saved pair deletes it.
        again.onOptionsItemSelected(star(again));
        App.waitFor(() -> true);
        assertNotEquals(R.drawable.icn_tag_favorite, shadowOf(star(again).getIcon()).getCreatedFromResId());
        // The favourite grid of another freshly started find screen is now empty.
        assertEquals(0, ((AbsListView) findTrain().findViewById(R.id.grid)).getAdapter().getCount());
    }

    static FindTrainActivity findTrain() {
        MainActivity main = App.start();
        main.findViewById(R.id.tiruttani_train).findViewById(R.id.containerView).performClick();
        return App.open(main, FindTrainActivity.class);
    }

    /**
     * Picks stations by code. The Sunday box is set with setChecked, without a click, before Find
     * Train is pressed.
     */
    static TrainTimingListActivity timings(String source, String destination, boolean sunday) {
        FindTrainActivity find = findTrain();
        App.pick(find, R.id.sourceEditText, source);
        App.pick(find, R.id.destinationEditText, destination);
        ((CheckBox) find.findViewById(R.id.checkBoxSunday)).setChecked(sunday);
        App.withText(find, "Find Train").performClick();
        return App.open(find, TrainTimingListActivity.class);
    }

    /**
     * Each entry joins the train number shown in textStationCode with its time text.
     */
    static List<String> trains(TrainTimingListActivity timings) {
        List<String> trains = new ArrayList<>();
        for (View row : App.rows(timings, R.id.listView)) {
            trains.add(App.text(row, R.id.textStationCode) + " " + App.text(row, R.id.textTime));
        }
        return trains;
    }

    /**
     * Waits before reading the item so that icon checks see the menu after any pending work.
     */
    static MenuItem star(TrainTimingListActivity timings) {
        App.waitFor(() -> true);
        return App.find(timings.getWindow().getDecorView(), ActionMenuView.class).getMenu().findItem(R.id.action_fav);
    }

    static int nameColour(View row) {
        return ((TextView) row.findViewById(R.id.textStationName)).getCurrentTextColor();
    }
}
