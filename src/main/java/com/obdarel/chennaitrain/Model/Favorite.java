/*
 * Plain holder for a saved favourite: its row id, its route, and the name, code and id of both end
 * stations.
 */
package com.obdarel.chennaitrain.Model;

@SuppressWarnings("unused")
public class Favorite {
    public String rowid;
    public String route;
    public String stationid_from_name;
    public String stationid_from_code;
    public String stationid_from_id;
    public String stationid_to_name;
    public String stationid_to_code;
    public String stationid_to_id;
}
