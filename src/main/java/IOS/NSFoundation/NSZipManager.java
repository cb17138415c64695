package IOS.NSFoundation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a zip archive into a folder.
 */
public class NSZipManager {

    private String zipFile;
    private String folder;

    public NSZipManager(String zipFile, String folder){
        this.zipFile = zipFile;
        this.folder = folder;
    }

    /**
     * Extracts every entry. An entry whose file already exists is left as it is, so data written
     * into an extracted file (the saved favourites) survives the next start.
     */
    public void extractZip(){

        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while((entry = zip.getNextEntry()) != null){
                File file = new File(folder, entry.getName());
                if(entry.isDirectory()){
                    file.mkdirs();
                }else if(!file.exists()){
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while((read = zip.read(buffer)) != -1){
                            out.write(buffer, 0, read);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
