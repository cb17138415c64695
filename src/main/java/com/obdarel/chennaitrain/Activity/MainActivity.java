/*
 * Home screen that, once storage permission is held, copies the bundled assets into internal
 * storage, extracts the data zip and points the shared NSSQLiteManager at the extracted database,
 * while a non-cancelable progress dialog covers the screen. Permission is either already held in
 * onCreate or arrives later through onRequestPermissionsResult, and both paths end in
 * assetController. That method runs the file work on a Timer thread and posts the dismiss back to
 * the UI thread. The rest of the code builds nine menu tiles that open route searches, station
 * lists or the map, passing the route's raw value as an intent extra.
 */
package com.obdarel.chennaitrain.Activity;

import IOS.NSFoundation.NSAssetFileManager;
import IOS.NSFoundation.NSPermissionManager;
import IOS.NSFoundation.NSSQLiteManager;
import IOS.NSFoundation.NSZipManager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obdarel.chennaitrain.Cell.MenuItemModel;
import com.obdarel.chennaitrain.Model.CONSTANT;
import com.obdarel.chennaitrain.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AdsMobViewController {
    /**
     * Set together with timer in assetController; both stay null when the copy never started,
     * which is the case onDestroy tests for.
     */
    ProgressDialog mDialog;
    /**
     * Its single scheduled task cancels it once finished, so the Timer's thread ends with the
     * copy.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Tiles are wired before the copy starts; while the non-cancelable dialog shows, they sit
        // behind it.
        menuItem();
        // Starts the copy at once when permission is already held; otherwise the copy waits for
        // the permission result.
        askStoragePermission();
    }

    @Override
    protected void onDestroy() {
        // A copy still waiting is dropped with the screen (the recreated screen starts its own),
        // and the dialog closes with its window.
        if(mDialog != null) {
            timer.cancel();
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    //region Callback
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        boolean writeAccepted = false;
        switch (permsRequestCode) {

            // 1 is the code askStoragePermission sends, and 200 is handled the same way. A denial
            // leaves the screen with no copy and no dialog.
            case 1:
            case 200:
            {
                // grantResults is empty when the request was interrupted
                writeAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if(writeAccepted)
                    assetController(true);
            }
            break;

            default: break;
        }
    }
    //endregion

    //region Options Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown on this screen.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean response = true;
        // Each of the three language items stores its choice through CONSTANT.saveLanguage and
        // consumes the event; any other item goes to the superclass.
        if (id == R.id.action_tam) {
            CONSTANT.saveLanguage(this, CONSTANT.Language.Tamil);
        }else if (id == R.id.action_eng) {
            CONSTANT.saveLanguage(this, CONSTANT.Language.English);
        }else if (id == R.id.action_hin) {
            CONSTANT.saveLanguage(this, CONSTANT.Language.Hindi);
        }else {
            response = super.onOptionsItemSelected(item);
        }
        return response;
    }
    //endregion

    //region Permission Manager
    private void askStoragePermission()
    {
        // Below Android M a missing permission is not requested here, so no copy starts and no
        // dialog appears.
        if(NSPermissionManager.isStoragePermission(this))
            assetController(false);
        else
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(NSPermissionManager.PERMISSIONS_STORAGE, 1);
    }
    //endregion

    //region Asset Manager
    private void assetController(Boolean newPermission)
    {
        // Ui controller
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        // Not cancelable, so the dialog stays until the task posts its dismiss or onDestroy closes
        // it.
        mDialog.setCancelable(false);
        mDialog.show();

        // run the task
        timer = new Timer();
        // The copy, unzip and database setup run on the Timer's own thread after a 1000 ms delay,
        // so the file work stays off the main thread while the dialog is showing. One screen's
        // copy at a time: a recreated screen's copy waits for the one still running.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Locks on the class object rather than the instance because a recreated
                // MainActivity is a different object and would not share an instance lock.
                synchronized (MainActivity.class) {
                    // copyAsset must finish before database, which checks for the extracted
                    // .sqlite3 file in the files directory.
                    copyAsset();
                    database();
                }
                // Ends the Timer thread, since this task was its only one.
                timer.cancel();
                // The dialog belongs to the UI thread, so its dismiss is posted there instead of
                // being called from the Timer thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                    }
                });
            }
        }, 1000);
    }
    //endregion

    //region Copy assets
    public void copyAsset()
    {
        // Copies the app's assets into internal storage through NSAssetFileManager.
        NSAssetFileManager assetManager = new NSAssetFileManager(getApplicationContext(), NSAssetFileManager.STORAGE_INTERNAL);
        assetManager.copyAssets();

        // unzip file
        String	rootPath		= getFilesDir().getPath();
        // With a files directory of /data/x/files and a zip name Z, this gives
        // /data/x/files/Z.zip.
        String	zipFilePath		= String.format("%s/%s.zip", rootPath, CONSTANT.kZipFileName);
        // Extracts into the files directory itself, the same place database looks for the .sqlite3
        // file.
        NSZipManager zip = new NSZipManager(zipFilePath, rootPath);
        zip.extractZip();
    }
    //endregion

    //region Database manager
    @UiThread
    private void database(){
        // Built as the files directory, a separator, kChennaiDataBase and ".sqlite3", which is
        // where the extraction is expected to place the database.
        String unzipLocation = getFilesDir().getPath() + File.separator + CONSTANT.kChennaiDataBase + ".sqlite3";
        File dbFile = new File(unzipLocation);
        // When that file is absent, the bare name tmp.sqlite3 is passed in its place.
        if(!dbFile.exists())
            unzipLocation = "tmp.sqlite3";

        // Sets up the shared instance that other screens later reach as NSSQLiteManager.instance.
        NSSQLiteManager.sharedInstance(this, unzipLocation);
    }
    //endregion

    //region Ui control
    private void menuItem()
    {
        // The four route tiles in tintColor open FindTrainActivity. The four below them in
        // secondaryColor open StationListActivity for the same routes, and the last tile opens the
        // map.
        MenuItemModel tabaram_train = new MenuItemModel(findViewById(R.id.tabaram_train));
        tabaram_train.title.setText("Beach - Thirumal");
        tabaram_train.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_beach_thirumal));
        tabaram_train.containerView.setBackgroundColor(getResources().getColor(R.color.tintColor));
        tabaram_train.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFindTrain(CONSTANT.TrainRoute.BeachThirumal);
            }
        });

        MenuItemModel tiruttani_train = new MenuItemModel(findViewById(R.id.tiruttani_train));
        tiruttani_train.title.setText("Central - Tiruttani");
        tiruttani_train.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_center_tiruttani));
        tiruttani_train.containerView.setBackgroundColor(getResources().getColor(R.color.tintColor));
        tiruttani_train.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFindTrain(CONSTANT.TrainRoute.CenterTiruttani);
            }
        });
        MenuItemModel sullurupetta_train = new MenuItemModel(findViewById(R.id.sullurupetta_train));
        sullurupetta_train.title.setText("Central - Sullurupetta");
        sullurupetta_train.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_central_sullurupetta));
        sullurupetta_train.containerView.setBackgroundColor(getResources().getColor(R.color.tintColor));
        sullurupetta_train.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFindTrain(CONSTANT.TrainRoute.CentralSullurupetta);
            }
        });

        MenuItemModel velachery_train = new MenuItemModel(findViewById(R.id.velachery_train));
        velachery_train.title.setText("Beach - Velachery");
        velachery_train.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_beach_velacherry));
        velachery_train.containerView.setBackgroundColor(getResources().getColor(R.color.tintColor));
        velachery_train.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFindTrain(CONSTANT.TrainRoute.BeachVelacherry);
            }
        });

        MenuItemModel tabaram_station = new MenuItemModel(findViewById(R.id.tabaram_station));
        tabaram_station.title.setText("Beach - Thirumal");
        tabaram_station.containerView.setBackgroundColor(getResources().getColor(R.color.secondaryColor));
        tabaram_station.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_beach_thirumal));
        tabaram_station.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStation(CONSTANT.TrainRoute.BeachThirumal);
            }
        });

        MenuItemModel tiruttani_station = new MenuItemModel(findViewById(R.id.tiruttani_station));
        tiruttani_station.title.setText("Central - Tiruttani");
        tiruttani_station.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_center_tiruttani));
        tiruttani_station.containerView.setBackgroundColor(getResources().getColor(R.color.secondaryColor));
        tiruttani_station.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStation(CONSTANT.TrainRoute.CenterTiruttani);
            }
        });

        MenuItemModel sullurupetta_station = new MenuItemModel(findViewById(R.id.sullurupetta_station));
        sullurupetta_station.title.setText("Central - Sullurupetta");
        sullurupetta_station.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_central_sullurupetta));
        sullurupetta_station.containerView.setBackgroundColor(getResources().getColor(R.color.secondaryColor));
        sullurupetta_station.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStation(CONSTANT.TrainRoute.CentralSullurupetta);
            }
        });

        MenuItemModel velachery_station = new MenuItemModel(findViewById(R.id.velachery_station));
        velachery_station.title.setText("Beach - Velachery");
        velachery_station.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_beach_velacherry));
        velachery_station.containerView.setBackgroundColor(getResources().getColor(R.color.secondaryColor));
        velachery_station.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStation(CONSTANT.TrainRoute.BeachVelacherry);
            }
        });

        // The map tile passes no route extra.
        MenuItemModel map = new MenuItemModel(findViewById(R.id.map));
        map.title.setText("Train Map");
        map.imageView.setImageDrawable(getResources().getDrawable(R.drawable.icn_trin_route));
        map.containerView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        map.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainActivity.this, StationMapActivity.class);
                startActivity(i);
            }
        });
    }
    //endregion

    //region Navigation
    private void openStation(CONSTANT.TrainRoute trainRoute)
    {
        // StationListActivity reads this value back with getInt("trainRoute", 0), so the key here
        // must match that one.
        Intent i = new Intent(this, StationListActivity.class);
        i.putExtra("trainRoute", trainRoute.rawValue());
        startActivity(i);
    }

    private void openFindTrain(CONSTANT.TrainRoute trainRoute)
    {
        // Uses the same key as openStation; only the target screen differs.
        Intent i = new Intent(this, FindTrainActivity.class);
        i.putExtra("trainRoute", trainRoute.rawValue());
        startActivity(i);
    }
    //endregion
}
