/*
 * Carries a list of RoomReserve entries and a single RoomReserve on top of BaseR. The two fields
 * are independent, so either, both or neither may be filled, and each reads null until set.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import java.util.List;

import yiwu.datastruct.hotel.RoomReserve;

public class RoomReserveR extends BaseR {

    private static final long serialVersionUID = -1083062506060616883L;
    private List<RoomReserve> roomReserveList;
    private RoomReserve roomReserve;

    public List<RoomReserve> getRoomReserveList() {
        return roomReserveList;
    }

    public void setRoomReserveList(List<RoomReserve> roomReserveList) {
        this.roomReserveList = roomReserveList;
    }

    public RoomReserve getRoomReserve() {
        return roomReserve;
    }

    public void setRoomReserve(RoomReserve roomReserve) {
        this.roomReserve = roomReserve;
    }


}
