/*
 * Holds the lane number, a manager of any type and a Timer for one entry of the posMapper. The
 * lane number starts empty and the other two start null until a setter is called.
 */
package com.dorterio.E355.aesdkE355.abstractfactory.formfactor.bo;

import java.util.Timer;

public final class FormFactorBO {

    private String laneNumber = "";
    private Object manager = null;
    private Timer timer = null;

    public Object getManager() {
        return manager;
    }

    public void setManager(Object objManager) {
        this.manager = objManager;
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
