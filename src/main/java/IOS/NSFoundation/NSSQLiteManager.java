package IOS.NSFoundation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's database. Rows come back as objects through NSDynamicMapping, each column copied into
 * the public field of its name; objects are written into the table named after their class.
 */
public class NSSQLiteManager {

    public static NSSQLiteManager instance;

    private SQLiteDatabase database;

    private NSSQLiteManager(Context context, String path){
        // An absolute path opens that file; a bare name resolves to the app's database folder.
        database = context.openOrCreateDatabase(path, Context.MODE_PRIVATE, null);
    }

    public static NSSQLiteManager sharedInstance(Context context, String path){
        instance = new NSSQLiteManager(context, path);
        return instance;
    }

    public List<Object> getAllEntity(String sql, Class anyClass){
        return mapping(database.rawQuery(sql, null), anyClass);
    }

    /**
     * Every row of the table, with its rowid, that matches where (null: every row).
     */
    public List<Object> getAllEntity(String table, String where, String[] whereArgs, Class anyClass){
        return mapping(database.query(table, new String[]{"rowid", "*"}, where, whereArgs, null, null, null), anyClass);
    }

    /**
     * Inserts the object as a new row when its rowid is null, else writes it into that row.
     */
    public void insertOrUpdate(Object object){
        ContentValues values = new ContentValues();
        for(Field field : object.getClass().getFields()){
            if(Modifier.isStatic(field.getModifiers()) || field.getName().equals("rowid")){
                continue;
            }
            try {
                Object value = field.get(object);
                values.put(field.getName(), value == null ? null : value.toString());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        String rowid = rowid(object);
        if(rowid == null){
            database.insert(table(object), null, values);
        }else {
            database.update(table(object), values, "rowid = ?", new String[]{rowid});
        }
    }

    public void deleteObject(Object object){
        database.delete(table(object), "rowid = ?", new String[]{rowid(object)});
    }

    private static String table(Object object){
        return object.getClass().getSimpleName().toLowerCase();
    }

    private static String rowid(Object object){
        try {
            Object value = object.getClass().getField("rowid").get(object);
            return value == null ? null : value.toString();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static List<Object> mapping(Cursor cursor, Class anyClass){
        List<Map> rows = new ArrayList<>();
        try {
            String[] columns = cursor.getColumnNames();
            while(cursor.moveToNext()){
                Map<String,String> row = new HashMap<>();
                for(int i = 0; i < columns.length; i++){
                    row.put(columns[i], cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return NSDynamicMapping.mappingToObject(rows, anyClass);
    }
}
