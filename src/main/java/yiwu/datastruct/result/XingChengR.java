/*
 * Carries a list of XingChengSimple summaries and one XingChengDetail on top of BaseR, so one
 * object can hold a list, a single detail, or both. The two fields are independent, and each reads
 * null until set.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import java.util.List;

import yiwu.datastruct.xingcheng.XingChengDetail;
import yiwu.datastruct.xingcheng.XingChengSimple;

public class XingChengR extends BaseR {
    private static final long serialVersionUID = -1083062506060616883L;
    private List<XingChengSimple> xingChengSimpleList;
    private XingChengDetail xingChengDetail;

    public List<XingChengSimple> getXingChengSimpleList() {
        return xingChengSimpleList;
    }

    public void setXingChengSimpleList(List<XingChengSimple> xingChengSimpleList) {
        this.xingChengSimpleList = xingChengSimpleList;
    }

    public XingChengDetail getXingChengDetail() {
        return xingChengDetail;
    }

    public void setXingChengDetail(XingChengDetail xingChengDetail) {
        this.xingChengDetail = xingChengDetail;
    }

}
