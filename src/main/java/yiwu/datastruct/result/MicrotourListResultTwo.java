/*
 * Wraps a list of MicroTour entries, a time string and two int counters on top of ResultTwo.
 * Nothing computes the counters from the list, so the caller fills each one, and they read 0 until
 * then.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.remote.MicroTour;
import yiwu.result.ResultTwo;

public class MicrotourListResultTwo  extends ResultTwo {


    private List<MicroTour> microTourAL;

    /**
     * The time is kept as plain text, and nothing here parses it or checks its format.
     */
    private String time;

    private int list_total;
    private int list_count;
    public List<MicroTour> getMicroTourAL() {
        return microTourAL;
    }
    public void setMicroTourAL(List<MicroTour> microTourAL) {
        this.microTourAL = microTourAL;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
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
