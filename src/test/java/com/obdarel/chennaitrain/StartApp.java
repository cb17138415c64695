/*
 * Starts the app through App.start, waits for the window to be laid out, draws the decor view into
 * a bitmap and writes it as a PNG under target.
 */
package com.obdarel.chennaitrain;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obdarel.chennaitrain.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app (README: the start command) and saves the home screen as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = App.start();
        View screen = main.getWindow().getDecorView();
        // A zero width would make createBitmap fail, so the looper runs until layout gives the
        // window its size.
        App.waitFor(() -> screen.getWidth() > 0);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality of 100 makes no difference to the saved file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved as target/home.png");
    }
}
