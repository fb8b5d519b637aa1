/*
 * Carries a list of full TravelNoteDetail objects, not summaries, plus a single TravelNoteDetail
 * on top of BaseR. Neither setter touches the other field, and each is null until set.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import java.util.List;

import yiwu.datastruct.travelnote.TravelNoteDetail;

public class TravelNoteR extends BaseR {
    private static final long serialVersionUID = -1083062506060616883L;
    private List<TravelNoteDetail> travelNoteDetailList;
    private TravelNoteDetail travelNoteDetail;

    public List<TravelNoteDetail> getTravelNoteDetailList() {
        return travelNoteDetailList;
    }

    public void setTravelNoteDetailList(
            List<TravelNoteDetail> travelNoteDetailList) {
        this.travelNoteDetailList = travelNoteDetailList;
    }

    public TravelNoteDetail getTravelNoteDetail() {
        return travelNoteDetail;
    }

    public void setTravelNoteDetail(TravelNoteDetail travelNoteDetail) {
        this.travelNoteDetail = travelNoteDetail;
    }

}
