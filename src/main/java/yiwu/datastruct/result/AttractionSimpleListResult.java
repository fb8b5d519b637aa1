/*
 * Wraps a list of AttractionSimple items and two int counters on top of ResultTwo. Nothing
 * computes the counters from the list, so whoever fills the object sets list_total and list_count
 * separately, and both read 0 until then.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.attraction.AttractionSimple;
import yiwu.result.ResultTwo;

public class AttractionSimpleListResult extends ResultTwo{
    private List<AttractionSimple> attractionSimpleList;

    /**
     * Through the getter names, the underscores carry into the bean properties list_total and
     * list_count.
     */
    private int list_total;
    private int list_count;
    public int getList_total() {
        return list_total;
    }
    public void setList_total(int list_total) {
        this.list_total = list_total;
    }
    public int getList_count() {
        return list_count;
    }
    public void setList_count(int list_count) {
        this.list_count = list_count;
    }

    public List<AttractionSimple> getAttractionSimpleList() {
        return attractionSimpleList;
    }

    public void setAttractionSimpleList(
            List<AttractionSimple> attractionSimpleList) {
        this.attractionSimpleList = attractionSimpleList;
    }


}
