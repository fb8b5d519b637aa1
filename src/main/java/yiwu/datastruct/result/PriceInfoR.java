/*
 * Carries one PriceInfo on top of BaseR. The getter returns the reference the setter last stored,
 * or null before any set call.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import yiwu.datastruct.hotel.PriceInfo;

public class PriceInfoR extends BaseR {

    private static final long serialVersionUID = -1083062506060616883L;
    private PriceInfo priceInfo;

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }




}
