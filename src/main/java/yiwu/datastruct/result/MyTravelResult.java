/*
 * Carries a single MyTravel on top of Result, and it reads null until it is set.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.Result;

import yiwu.datastruct.remote.MyTravel;

public class MyTravelResult extends Result {

    private MyTravel myTravel;

    public MyTravel getMyTravel() {
        return myTravel;
    }

    public void setMyTravel(MyTravel myTravel) {
        this.myTravel = myTravel;
    }



}
