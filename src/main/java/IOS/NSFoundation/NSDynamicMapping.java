/*
 * Turns maps of values into objects of a given class by reflection. mapObject builds one instance,
 * preferring a constructor that takes the map and falling back to a no-argument one, then copies
 * each entry into the public field named by its key. mappingToObject applies that to a list of
 * maps, keeping their order.
 */
package IOS.NSFoundation;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NSDynamicMapping {

    public Object mapObject(Map tmpEntity,Class anyClass){

        Constructor con = null;
        Object obj = null;
        try {
            // A missing Map constructor only prints a trace and leaves con null, which selects the
            // no-argument path below.
            con = anyClass.getConstructor(Map.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        try {
            if(con == null){
                con = anyClass.getConstructor();
                obj = con.newInstance();
            } else {
                obj = con.newInstance(tmpEntity);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Entries are copied after construction, so a public field named like a key is overwritten
        // even if the Map constructor set it; keys must be Strings, and keys with no public field
        // are reported and skipped.
        for(Iterator it = tmpEntity.keySet().iterator(); it.hasNext();){

            String key = (String) it.next();
            Object value = tmpEntity.get(key);

            try {
                Field field = obj.getClass().getField(key);
                field.setAccessible(true);
                try {
                    field.set(obj,value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return  obj;
    }

    public static List<Object> mappingToObject(List<Map> posts,Class anyClass){

        List<Object> objects = new ArrayList<>();

        /* Fetching */
        NSDynamicMapping dynamicMapping = new NSDynamicMapping();

        for(int i = 0; i < posts.size(); i++){

            Map<String,String> tmpEntity = posts.get(i);
            Object obj = dynamicMapping.mapObject(tmpEntity,anyClass);
            objects.add(obj);
        }

        return  objects;
    }

}
