/*
 * Extends Result with a single Facilitie field, which stays null until setFacilitie is called.
 */
package com.dalnovio.mapview;

public class FacilitieResult extends Result {
    private Facilitie facilitie;

    public Facilitie getFacilitie() {
        return facilitie;
    }

    public void setFacilitie(Facilitie facilitie) {
        this.facilitie = facilitie;
    }
}
