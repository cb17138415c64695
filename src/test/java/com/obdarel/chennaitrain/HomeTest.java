/*
 * Checks the home screen under Robolectric. Each route tile opens its screen with the route index
 * and title, and the map tile opens the route map. On a first start the app requests storage, then
 * copies and opens the timetable database; rotating during the copy closes the old progress
 * dialog; a denial copies nothing; and the language menu stores its choice. Tests needing a fresh
 * start clear NSSQLiteManager.instance first, because the waits poll that static to learn when the
 * database has opened, and a value left over would end them at once.
 */
package com.obdarel.chennaitrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdarel.chennaitrain.Activity.FindTrainActivity;
import com.obdarel.chennaitrain.Activity.MainActivity;
import com.obdarel.chennaitrain.Activity.StationListActivity;
import com.obdarel.chennaitrain.Activity.StationMapActivity;
import com.obdarel.chennaitrain.Cell.MenuItemModel;
import com.obdarel.chennaitrain.Model.CONSTANT;
import com.obdarel.chennaitrain.Model.Stations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.File;

import IOS.NSFoundation.NSSQLiteManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void nineTilesOpenTheirScreensWithTheirRoute() {
        MainActivity main = App.start();
        // Eight tiles: the first four open FindTrainActivity and the last four
        // StationListActivity, both in the same route order, so i % 4 is the route; for i = 5 that
        // is route 1, Central - Tiruttani.
        int[] tiles = {R.id.tabaram_train, R.id.tiruttani_train, R.id.sullurupetta_train, R.id.velachery_train,
                R.id.tabaram_station, R.id.tiruttani_station, R.id.sullurupetta_station, R.id.velachery_station};
        String[] titles = {"Beach - Thirumal", "Central - Tiruttani", "Central - Sullurupetta", "Beach - Velachery"};
        for (int i = 0; i < tiles.length; i++) {
            MenuItemModel tile = new MenuItemModel((LinearLayout) main.findViewById(tiles[i]));
            assertEquals(titles[i % 4], tile.title.getText().toString());
            assertTrue(tile.imageView.getDrawable() != null);
            // Train tiles use the tint colour and station tiles the secondary colour.
            int colour = main.getResources().getColor(i < 4 ? R.color.tintColor : R.color.secondaryColor);
            assertEquals(colour, ((ColorDrawable) tile.containerView.getBackground()).getColor());
            tile.containerView.performClick();
            Class<? extends AppCompatActivity> screen = i < 4 ? FindTrainActivity.class : StationListActivity.class;
            // App.open fails unless this screen was started, and builds it from a parcelled copy
            // of the intent.
            AppCompatActivity opened = App.open(main, screen);
            // The route index travels as the trainRoute extra; -1 here would mean the extra was
            // missing.
            assertEquals(i % 4, opened.getIntent().getIntExtra("trainRoute", -1));
            assertEquals(CONSTANT.TrainRoute.rawValue(i % 4).title(), opened.getSupportActionBar().getTitle().toString());
        }

        MenuItemModel map = new MenuItemModel((LinearLayout) main.findViewById(R.id.map));
        assertEquals("Train Map", map.title.getText().toString());
        assertEquals(main.getResources().getColor(R.color.colorAccent), ((ColorDrawable) map.containerView.getBackground()).getColor());
        map.containerView.performClick();
        StationMapActivity mapScreen = App.open(main, StationMapActivity.class);
        ImageView image = (ImageView) ((ViewGroup) mapScreen.findViewById(android.R.id.content)).getChildAt(0);
        // The map screen's first content view is an ImageView made from route_map.
        assertEquals(R.drawable.route_map, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("Train Map", mapScreen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void firstStartAsksForStorageThenCopiesAndOpensTheTimetable() {
        NSSQLiteManager.instance = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Request code 1 is the code answerStorage replies with.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);

        App.answerStorage(main, true);
        // Once storage is granted, the progress dialog shows while the copy runs.
        assertEquals("Please wait...", shadowOf((ProgressDialog) ShadowProgressDialog.getLatestDialog()).getMessage().toString());
        App.waitFor(() -> NSSQLiteManager.instance != null);

        // The database file is written into the internal files folder.
        assertTrue(new File(main.getFilesDir(), "chennaitt5.sqlite3").exists());
        for (CONSTANT.TrainRoute route : CONSTANT.TrainRoute.values()) {
            // More than three stations for each route shows that every route query finds filled
            // rows, not an empty table.
            assertTrue(NSSQLiteManager.instance.getAllEntity(route.query(), Stations.class).size() > 3);
        }
    }

    @Test
    public void turningTheScreenWhileTheCopyWaitsClosesItsDialogAndTheNewScreenOpensTheTimetable() {
        NSSQLiteManager.instance = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        App.answerStorage(controller.get(), true);
        ProgressDialog first = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
        // recreate destroys the activity and builds a new one, so the first dialog must be closed
        // by now.
        controller.recreate();
        assertFalse(first.isShowing());

        ProgressDialog second = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
        // The new activity shows its own dialog; the test waits for the database to open and for
        // that second dialog to close.
        App.waitFor(() -> NSSQLiteManager.instance != null && !second.isShowing());
        assertTrue(NSSQLiteManager.instance.getAllEntity(CONSTANT.TrainRoute.BeachThirumal.query(), Stations.class).size() > 3);
    }

    @Test
    public void deniedStorageCopiesNothing() throws InterruptedException {
        NSSQLiteManager.instance = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.answerStorage(main, false);
        // The sleep leaves time for any background work to start; waitFor with an always-true
        // condition then idles the main looper once before the checks.
        Thread.sleep(1500);
        App.waitFor(() -> true);

        // No zip copy in the files folder shows that nothing was copied after the denial.
        assertFalse(new File(main.getFilesDir(), "chennaitt5.zip").exists());
        assertNull(NSSQLiteManager.instance);
    }

    @Test
    public void languageChoiceIsStoredAndReadBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing chosen yet, the language reads as English.
        assertEquals(CONSTANT.Language.English, CONSTANT.appLanguage(main));
        // Each menu choice is read back at once, so it must be stored when the item is selected.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_tam));
        assertEquals(CONSTANT.Language.Tamil, CONSTANT.appLanguage(main));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_hin));
        assertEquals(CONSTANT.Language.Hindi, CONSTANT.appLanguage(main));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_eng));
        assertEquals(CONSTANT.Language.English, CONSTANT.appLanguage(main));
    }
}
