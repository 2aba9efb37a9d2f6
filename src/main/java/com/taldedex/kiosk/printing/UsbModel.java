package com.taldedex.kiosk.printing;

import java.util.ArrayList;

/**
 * The USB printer paths found by the generic printer search.
 */
public class UsbModel {

    private ArrayList<Data> data = new ArrayList<>();

    public UsbModel() {
    }

    public UsbModel(ArrayList<Data> data) {
        this.data = data;
    }

    public static class Data {
        /**
         * The device path that CP_Port_OpenUsb takes.
         */
        private String name;

        public Data(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
