/*
 * Mutable holder that pairs a lane number, an untyped manager object and a Timer; the lane number
 * starts as an empty string and the other two stay null until set.
 */
package com.dorterio.AndroidPed.abstractfactory.formfactor.bo;

import java.util.Timer;

public final class FormFactorPedBo {

    private String laneNumber = "";
    /**
     * Typed as Object, so callers must cast it back to whatever manager type they stored.
     */
    private Object manager = null;
    private Timer timer = null;


    public Object getManager() {
        return manager;
    }

    public void setManager( Object objManager)
    {
        manager = objManager;
    }

    public Timer getTimer() {
        return timer;
    }

    public void setTimer(final Timer timer) {
        this.timer = timer;
    }

    public String getLaneNumber() {
        return laneNumber;
    }

    public void setLaneNumber(final String laneNumber) {
        this.laneNumber = laneNumber;
    }
}
