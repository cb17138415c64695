/*
 * Robolectric tests that drive the Tiruttani route's station list screen and its station picker,
 * starting from a tile click on MainActivity. Each test reaches its screen by clicking a tile,
 * then asserts on row text, search filtering, route reversal and the station handed back by the
 * picker. The static helpers turn list rows into strings so the assertions can compare text.
 * search registers an observer on the list adapter and waits for it to fire, so a later read sees
 * the filtered rows.
 */
package com.obdarel.chennaitrain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DataSetObserver;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.obdarel.chennaitrain.Activity.FindTrainActivity;
import com.obdarel.chennaitrain.Activity.MainActivity;
import com.obdarel.chennaitrain.Activity.SelectStationActivity;
import com.obdarel.chennaitrain.Activity.StationListActivity;
import com.obdarel.chennaitrain.Model.Stations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StationsTest {

    @Test
    public void stationListShowsSearchesAndReversesTheRoute() {
        MainActivity main = App.start();
        main.findViewById(R.id.tiruttani_station).findViewById(R.id.containerView).performClick();
        StationListActivity list = App.open(main, StationListActivity.class);
        assertEquals("Center - Tiruttani", list.getSupportActionBar().getTitle().toString());

        List<View> rows = App.rows(list, R.id.listView);
        // The route has nine stations, numbered 1 to 9 from Central; row joins number, code and
        // name with single spaces.
        assertEquals(9, rows.size());
        assertEquals("1 MAS Chennai Central", row(rows.get(0)));
        assertEquals("9 TRT Tiruttani", row(rows.get(8)));

        // "ava" matches only Avadi, which is shown as number 1 in the filtered list; "tv" matches
        // nothing, so no rows are laid out.
        search(list, "ava");
        assertEquals(List.of("1 AVD Avadi"), rows(list));
        search(list, "tv");
        assertEquals(List.of(), rows(list));

        // Clearing the search lists the route's own stations again, not those of every route.
        search(list, "");
        assertEquals(9, rows(list).size());

        // Reversing the route puts Tiruttani first, numbered 1.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.reverse));
        assertEquals("1 TRT Tiruttani", row(App.rows(list, R.id.listView).get(0)));
    }

    @Test
    public void pickerListsTheRouteInTheDirectionSearchesAndHandsTheStationBack() {
        MainActivity main = App.start();
        main.findViewById(R.id.tiruttani_train).findViewById(R.id.containerView).performClick();
        FindTrainActivity find = App.open(main, FindTrainActivity.class);

        // Towards Tiruttani: the source picker lists from Central, the destination picker from Tiruttani.
        SelectStationActivity picker = App.openPicker(find, R.id.destinationEditText);
        assertEquals("1 TRT Tiruttani", rows(picker).get(0));
        picker = App.openPicker(find, R.id.sourceEditText);
        // The unfiltered source list is kept so that clearing the search can later be checked
        // against the exact same rows and order.
        List<String> all = rows(picker);
        assertEquals("1 MAS Chennai Central", all.get(0));

        search(picker, "amba");
        assertEquals(List.of("1 ABU Ambattur"), rows(picker));
        search(picker, "");
        assertEquals(all, rows(picker));
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.reverse));
        assertEquals("1 TRT Tiruttani", rows(picker).get(0));

        // After the reverse, the second row is AJJ. Clicking it sets RESULT_OK, puts the Stations
        // object under kStationkey and finishes the picker.
        App.rows(picker, R.id.listView).get(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Stations picked = shadowOf(picker).getResultIntent().getParcelableExtra(SelectStationActivity.kStationkey);
        assertEquals("AJJ", picked.code);
        assertEquals(true, picker.isFinishing());
    }

    /** Types the text into the screen's search field and waits for the filter to publish. */
    static void search(Activity activity, String text) {
        App.waitFor(() -> true);
        ListAdapter adapter = ((AbsListView) activity.findViewById(R.id.listView)).getAdapter();
        // A one-element array lets the anonymous observer set the flag and the waitFor lambda read
        // it.
        boolean[] published = {false};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                published[0] = true;
            }
        };
        // The observer is registered before setQuery so the change that this query causes cannot
        // be missed.
        adapter.registerDataSetObserver(observer);
        App.find(activity.getWindow().getDecorView(), SearchView.class).setQuery(text, false);
        App.waitFor(() -> published[0]);
        // Unregistering keeps observers from piling up on the adapter when a test searches several
        // times.
        adapter.unregisterDataSetObserver(observer);
    }

    /**
     * Reads only the children the ListView has laid out, after App.layout, so it returns the
     * visible rows rather than the adapter's full count.
     */
    static List<String> rows(Activity activity) {
        App.layout(activity);
        ViewGroup list = activity.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(row(list.getChildAt(i)));
        }
        return rows;
    }

    static String row(View row) {
        return App.text(row, R.id.textStationNumber) + " " + App.text(row, R.id.textStationCode) + " " + App.text(row, R.id.textStationName);
    }
}
