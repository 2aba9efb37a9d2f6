/*
 * Holds a single public static, non-final ResponseCodes value that starts as UnknownError and can
 * be reassigned by any code, with every reader seeing the change.
 */
package com.dorterio.E355.e335Communication.constants;

import com.dorterio.E355.androidaesdk.constants.ResponseCodes;

public class BuildErrorResponse {
    public static ResponseCodes responseCode = ResponseCodes.UnknownError;
}
