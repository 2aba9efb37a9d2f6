/*
 * Concrete class declaring no members; it has only the Object defaults.
 */
package com.dorterio.AndroidPed.APIAbstract.abstractclass;

public class IOfflinePaymentHandler {

}
