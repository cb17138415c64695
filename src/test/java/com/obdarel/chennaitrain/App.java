package com.obdarel.chennaitrain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.obdarel.chennaitrain.Activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        answerStorage(main, true);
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
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + next.getComponent());
        }
        return Robolectric.buildActivity(screen, next).setup().get();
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
