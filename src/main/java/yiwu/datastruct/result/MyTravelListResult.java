/*
 * Carries a list of MyTravel entries on top of Result. The getter returns the stored list
 * reference, or null if it was never set.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.Result;

import java.util.List;

import yiwu.datastruct.remote.MyTravel;

public class MyTravelListResult extends Result {

    private List<MyTravel> myTravelList;

    public List<MyTravel> getMyTravelList() {
        return myTravelList;
    }

    public void setMyTravelList(List<MyTravel> myTravelList) {
        this.myTravelList = myTravelList;
    }

}
