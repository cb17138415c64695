package IOS.NSFoundation;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's bundled assets into storage.
 */
public class NSAssetFileManager {

    /** The app's internal files folder, getFilesDir(). */
    public static final int STORAGE_INTERNAL = 0;

    private Context context;

    /**
     * STORAGE_INTERNAL is the only storage there is.
     */
    public NSAssetFileManager(Context context, int storage){
        this.context = context;
    }

    /**
     * Copies each file at the top of the assets into the storage folder, replacing an earlier
     * copy. Folders are passed over.
     */
    public void copyAssets(){

        AssetManager assetManager = context.getAssets();
        String[] files;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        File folder = context.getFilesDir();
        for(String name : files){
            try (InputStream in = assetManager.open(name);
                 OutputStream out = new FileOutputStream(new File(folder, name))) {
                byte[] buffer = new byte[8192];
                int read;
                while((read = in.read(buffer)) != -1){
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // a folder of the assets, which open() cannot read
            }
        }
    }
}
