/*
 * Holds shared string names, the app language setting and the train route catalogue. appLanguage
 * and saveLanguage round-trip a Language through its integer rawValue in the private language_app
 * preferences under the key name. Each TrainRoute maps to an index 0 to 3, a display title, a pair
 * of endpoint labels and a column code r1 to r4. query builds its station SQL from that code
 * through toString.
 */
package com.obdarel.chennaitrain.Model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class CONSTANT {

    /**
     * These two are not final, so other code can reassign them at runtime; the zip name holds the
     * same value as the database name.
     */
    public static String kChennaiDataBase = "chennaitt5";
    public static String kZipFileName = "chennaitt5";

    public final static String kTrain = "train";
    public final static String kSourceStation = "s_station";
    public final static String kDestinationStation = "d_station";
    public final static String kStartBeach = "beach";
    public final static String kTrainRoute = "trainRoute";
    public final static String kSundayTrain = "sunday_train";

    public static enum Language{
        English,Tamil,Hindi;
        /**
         * Returns the same number as ordinal(): English 0, Tamil 1, Hindi 2; saveLanguage stores
         * this value.
         */
        public int rawValue(){
            int tmp = 0;
            switch (this) {
                case English:
                    tmp = 0;
                    break;
                case Tamil:
                    tmp =1;
                    break;
                case Hindi:
                    tmp = 2;
                    break;
            }
            return tmp;
        }
        /**
         * Inverse of rawValue(): any number other than 0, 1 or 2 yields null.
         */
        static public Language rawValue(int x){
            Language value = null;
            switch (x){
                case 0:
                    value = Language.English;
                    break;
                case 1:
                    value = Language.Tamil;
                    break;
                case 2:
                    value = Language.Hindi;
                    break;
            }
            return value;
        }
    }

    public static Language appLanguage(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("language_app", Context.MODE_PRIVATE);
        // A missing entry defaults to 0, which gives English; a stored number outside 0..2 makes
        // this method return null.
        int rawValue = prefs.getInt("name", 0);
        return Language.rawValue(rawValue);
    }

    public static void saveLanguage(Context context, Language language)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("language_app", Context.MODE_PRIVATE).edit();
        editor.putInt("name", language.rawValue());
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }

    public static enum TrainRoute{
        BeachThirumal, CenterTiruttani, CentralSullurupetta, BeachVelacherry;

        public int rawValue(){
            // Starts at -1, but every constant has a case, so the result is always 0 to 3,
            // matching ordinal().
            int tmp = -1;
            switch (this) {
                case BeachThirumal:
                    tmp = 0;
                    break;
                case CenterTiruttani:
                    tmp =1;
                    break;
                case CentralSullurupetta:
                    tmp = 2;
                    break;
                case BeachVelacherry:
                    tmp = 3;
                    break;
            }
            return tmp;
        }

        /**
         * Any value outside 0..3 returns null, so callers must handle a missing route.
         */
        static public TrainRoute rawValue(int x){
            TrainRoute value = null;
            switch (x){
                case 0:
                    value = TrainRoute.BeachThirumal;
                    break;
                case 1:
                    value = TrainRoute.CenterTiruttani;
                    break;
                case 2:
                    value = TrainRoute.CentralSullurupetta;
                    break;
                case 3:
                    value = TrainRoute.BeachVelacherry;
                    break;
            }
            return value;
        }
        public String title()
        {
            String title = "";
            switch (this)
            {
                case BeachThirumal:
                    title = "Beach - Thirumal";
                    break;

                case CenterTiruttani:
                    title = "Center - Tiruttani";
                    break;

                case CentralSullurupetta:
                    title = "Central - Sullurupetta";
                    break;

                case BeachVelacherry:
                    title = "Beach - Velacherry";
                    break;
            }
            return title;
        }
        public List<String> stations()
        {
            // from starts as Beach, so only the two Central routes overwrite it; the returned list
            // always has exactly two entries.
            String from = "Beach", to = "";
            switch (this)
            {
                case BeachThirumal:
                    // This route's destination is one comma-separated string naming three stops,
                    // still stored as a single list element.
                    to = "Tambaram,Chengalpattu, Thirumal";
                    break;

                case CenterTiruttani:
                    from = "Central";
                    to = "Tiruttani";
                    break;

                case CentralSullurupetta:
                    from = "Central";
                    to = "Sullurupetta";
                    break;

                case BeachVelacherry:
                    to = "Velacherry";
                    break;
            }

            List<String> tmp = new ArrayList<>();
            tmp.add(from);
            tmp.add(to);

            return tmp;
        }
        public String query()
        {
            // Uses the route code from toString as a column name, e.g. BeachVelacherry gives where
            // r4 !='', keeping only stations with a value in that column, sorted by _id.
            return String.format("SELECT rowid, * FROM 'stations' where %s !=''  order by _id ASC;",
                    toString());
        }

        @Override
        public String toString(){

            String tmp = "";
            switch (this) {
                case BeachThirumal:
                    tmp = "r1";
                    break;
                case CenterTiruttani:
                    tmp =  "r2";
                    break;
                case CentralSullurupetta:
                    tmp = "r3";
                    break;
                case BeachVelacherry:
                    tmp = "r4";
                    break;
            }
            return tmp;
        }
    }
}
