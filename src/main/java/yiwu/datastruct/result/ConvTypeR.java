/*
 * Carries a list of ConvType entries and a single ConvType on top of BaseR through plain
 * accessors. The two fields are independent of each other, and each is null until set.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import java.util.List;

import yiwu.datastruct.server.ConvType;

public class ConvTypeR extends BaseR{

    private static final long serialVersionUID = -1083062506060616883L;
    private List<ConvType> convTypeList;
    private ConvType convType;
    public List<ConvType> getConvTypeList() {
        return convTypeList;
    }
    public void setConvTypeList(List<ConvType> convTypeList) {
        this.convTypeList = convTypeList;
    }
    public ConvType getConvType() {
        return convType;
    }
    public void setConvType(ConvType convType) {
        this.convType = convType;
    }



}
