package yiwu.datastruct;

/**
 * 广告。One entry of the advertisement list that AdvertisementUtil parses from the "list" of the
 * MCOAdvertisementQ reply. The code only passes the list on and reads no field of an entry.
 */
public class Advertisement {

}
