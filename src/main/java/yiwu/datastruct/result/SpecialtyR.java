/*
 * Carries a list of SpecialtySimple summaries and one SpecialtyDetail on top of BaseR. Both types
 * come from the resturant package. The list and the detail are set independently, and each reads
 * null until a setter stores it.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import java.util.List;

import yiwu.datastruct.resturant.SpecialtyDetail;
import yiwu.datastruct.resturant.SpecialtySimple;

public class SpecialtyR extends BaseR {
    private static final long serialVersionUID = -1083062506060616883L;
    private List<SpecialtySimple> specialtySimpleList;
    private SpecialtyDetail specialtyDetail;

    public List<SpecialtySimple> getSpecialtySimpleList() {
        return specialtySimpleList;
    }

    public void setSpecialtySimpleList(
            List<SpecialtySimple> specialtySimpleList) {
        this.specialtySimpleList = specialtySimpleList;
    }

    public SpecialtyDetail getSpecialtyDetail() {
        return specialtyDetail;
    }

    public void setSpecialtyDetail(SpecialtyDetail specialtyDetail) {
        this.specialtyDetail = specialtyDetail;
    }



}
