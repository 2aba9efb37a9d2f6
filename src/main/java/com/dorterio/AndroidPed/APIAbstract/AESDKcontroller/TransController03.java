/*
 * Meets the controller contract with no behavior: getResponse always returns null, setResponse
 * discards its argument, and acitivityController ignores the manager.
 */
package com.dorterio.AndroidPed.APIAbstract.AESDKcontroller;

import com.dorterio.AndroidPed.APIAbstract.abstractclass.APIControllerService;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;

public class TransController03 extends APIControllerService {

    @Override
    public Object getResponse() {
        return null;
    }

    @Override
    public void setResponse(Object response) {
    }

    @Override
    public void acitivityController(IntrManager manager) {

    }
}
