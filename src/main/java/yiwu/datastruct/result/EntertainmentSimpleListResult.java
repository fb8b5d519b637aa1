/*
 * Wraps a list of EntertainmentSimple items and two int counters on top of ResultTwo. The counters
 * are not derived from the list, so the caller sets list_total and list_count on its own, and both
 * read 0 until then.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.entertainment.EntertainmentSimple;
import yiwu.result.ResultTwo;

public class EntertainmentSimpleListResult extends ResultTwo{
    private List<EntertainmentSimple> entertainmentSimpleList;

    /**
     * Through the getter names, these underscore names become the bean properties list_total and
     * list_count.
     */
    private int list_total;
    private int list_count;
    public List<EntertainmentSimple> getEntertainmentSimpleList() {
        return entertainmentSimpleList;
    }

    public void setEntertainmentSimpleList(
            List<EntertainmentSimple> entertainmentSimpleList) {
        this.entertainmentSimpleList = entertainmentSimpleList;
    }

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

}
