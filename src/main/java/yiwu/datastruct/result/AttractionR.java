/*
 * Carries a single attraction detail, a list of attraction details and a list of url strings on
 * top of BaseR. Each of the three fields is read and written only through its own accessor, and
 * each is null until set.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import java.util.List;

import yiwu.datastruct.attraction.AttractionDetail;

public class AttractionR extends BaseR {
    private static final long serialVersionUID = -1083062506060616883L;
    /**
     * Bean properties take their names from the accessors (attractionDetail,
     * attractionDetailList), not from these field names. Anything that binds through getters sees
     * the accessor names, and anything that binds fields directly sees ticketDetail and
     * ticketDetailList.
     */
    private AttractionDetail ticketDetail;
    private List<AttractionDetail> ticketDetailList;
    private List<String> urlList;

    public List<AttractionDetail> getAttractionDetailList() {
        return ticketDetailList;
    }

    public void setAttractionDetailList(
            List<AttractionDetail> ticketDetailList) {
        this.ticketDetailList = ticketDetailList;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public AttractionDetail getAttractionDetail() {
        return ticketDetail;
    }

    public void setAttractionDetail(AttractionDetail ticketDetail) {
        this.ticketDetail = ticketDetail;
    }


}
