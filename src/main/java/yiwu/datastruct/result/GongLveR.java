/*
 * Carries a list of GongLveSimple summaries and one GongLveDetail on top of BaseR, so one object
 * can hold a summary list, a single detail, or both. Neither setter touches the other field, and
 * each field is null until set.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import java.util.List;

import yiwu.datastruct.youjigonglve.GongLveDetail;
import yiwu.datastruct.youjigonglve.GongLveSimple;

public class GongLveR extends BaseR {
    private static final long serialVersionUID = -1083062506060616883L;
    private List<GongLveSimple> gongLveSimpleList;
    private GongLveDetail gongLveDetail;

    public List<GongLveSimple> getGongLveSimpleList() {
        return gongLveSimpleList;
    }

    public void setGongLveSimpleList(List<GongLveSimple> gongLveSimpleList) {
        this.gongLveSimpleList = gongLveSimpleList;
    }

    public GongLveDetail getGongLveDetail() {
        return gongLveDetail;
    }

    public void setGongLveDetail(GongLveDetail gongLveDetail) {
        this.gongLveDetail = gongLveDetail;
    }
}
