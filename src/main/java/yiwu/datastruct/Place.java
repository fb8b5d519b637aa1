package yiwu.datastruct;

/**
 * 地点。One entry of the place list that PlaceUtil parses from the "list" of the MCOPlaceXYQ
 * reply. The code only passes the list on and reads no field of an entry.
 */
public class Place {

}
