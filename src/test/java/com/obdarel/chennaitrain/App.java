package com.obdarel.chennaitrain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.obdarel.chennaitrain.Activity.FindTrainActivity;
import com.obdarel.chennaitrain.Activity.MainActivity;
import com.obdarel.chennaitrain.Activity.SelectStationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import IOS.NSFoundation.NSPermissionManager;
import IOS.NSFoundation.NSSQLiteManager;

/**
 * Drives the app as a user would: the launcher start, the storage answer, the screens it opens.
 */
public class App {

    /** Starts MainActivity from its launcher intent, grants storage and waits for the database. */
    public static MainActivity start() {
        NSSQLiteManager.instance = null;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obdarel.chennaitrain");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        if (shadowOf(main).getLastRequestedPermission() != null) {
            answerStorage(main, true);
        }
        waitFor(() -> NSSQLiteManager.instance != null);
        return main;
    }

    /** Answers MainActivity's storage request as the user would. */
    public static void answerStorage(MainActivity main, boolean grant) {
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NSPermissionManager.PERMISSIONS_STORAGE);
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(1, NSPermissionManager.PERMISSIONS_STORAGE, new int[]{result, result});
    }

    /** Opens the screen that the activity started last, as Android would. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + next.getComponent());
        }
        return Robolectric.buildActivity(screen, delivered(next)).setup().get();
    }

    /** The intent as Android delivers it to another screen: a copy through a Parcel. */
    public static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Opens the station picker that a tap on the find-train screen's field starts. */
    public static SelectStationActivity openPicker(FindTrainActivity find, int field) {
        find.findViewById(field).performClick();
        Intent started = shadowOf(find).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SelectStationActivity.class, delivered(started)).setup().get();
    }

    /** Picks the station in the field's picker and hands the picker's result back. */
    public static void pick(FindTrainActivity find, int field, String code) {
        SelectStationActivity picker = openPicker(find, field);
        for (View row : rows(picker, R.id.listView)) {
            if (text(row, R.id.textStationCode).equals(code)) {
                row.performClick();
            }
        }
        shadowOf(find).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                delivered(shadowOf(picker).getResultIntent()));
    }

    /** The first view of the type inside the view. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows that a list shows once laid out, each the view of one cell. */
    public static List<View> rows(Activity activity, int listId) {
        AbsListView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        layout(activity);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The text of a TextView inside a view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The view inside the activity's screen that shows the text, as a user finds a button. */
    public static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** Runs the main looper until the condition holds; the app's timers run on their own threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lays the activity's views out at a phone's size, so lists create their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
