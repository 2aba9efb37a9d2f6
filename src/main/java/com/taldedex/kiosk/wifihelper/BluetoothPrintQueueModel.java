/*
 * Pairs a PrinterModel with an order number as one print-queue entry; fields are public as well as
 * behind getters and setters, and the no-argument constructor leaves both null for later filling.
 */
package com.taldedex.kiosk.wifihelper;

public class BluetoothPrintQueueModel {
    public PrinterModel printerModel;
    public String orderNo;
    public BluetoothPrintQueueModel(){

    }
    public BluetoothPrintQueueModel(PrinterModel printerModel,String orderNo){
        this.printerModel=printerModel;
        this.orderNo=orderNo;
    }
    public PrinterModel getPrinterModel() {
        return printerModel;
    }

    public void setPrinterModel(PrinterModel printerModel) {
        this.printerModel = printerModel;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

}
