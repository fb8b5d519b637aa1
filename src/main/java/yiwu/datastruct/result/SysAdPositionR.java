/*
 * Carries one SysAdPosition on top of BaseR. The getter returns what the setter last stored, or
 * null before any set call.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import yiwu.datastruct.advert.SysAdPosition;

public class SysAdPositionR extends BaseR{

    private static final long serialVersionUID = -1083062506060616883L;

    private SysAdPosition sysAdPosition;

    public SysAdPosition getSysAdPosition() {
        return sysAdPosition;
    }

    public void setSysAdPosition(SysAdPosition sysAdPosition) {
        this.sysAdPosition = sysAdPosition;
    }


}
