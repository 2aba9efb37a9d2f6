/*
 * Declares a class with an empty body, holding no fields or methods.
 */
package com.dorterio.AndroidPed.APIAbstract.commandbuilderfactory;

public class NonPaymentHostRequestBuilder {
}
