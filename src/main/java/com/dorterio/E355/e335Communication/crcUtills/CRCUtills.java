/*
 * Computes CRCs over hex-string payloads through a single shared instance, using CrcCalculator.
 * ComputeCrc turns the hex text into bytes, runs the given algorithm over all of them, and returns
 * the result as upper-case hex. The test method checks each CRC-16 parameter set against its
 * expected check value.
 */
package com.dorterio.E355.e335Communication.crcUtills;

import com.dorterio.E355.e335Communication.utills.HexUtils;

public class CRCUtills {

    private static CRCUtills crcUtills;

    private CRCUtills() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static CRCUtills getInstance() {
        if (crcUtills == null) {
            crcUtills = new CRCUtills();
        }
        return crcUtills;
    }

    /**
     * Runs each algorithm over CrcCalculator.TestBytes and prints a line only for those whose
     * result differs from Parameters.Check. Nothing is returned or thrown, so a failure shows up
     * only in standard output.
     */
    private static void Check(AlgoParams[] mAlgParam) {
        for (int i = 0; i < mAlgParam.length; i++) {
            CrcCalculator Calc = new CrcCalculator(mAlgParam[i]);
            long Crc = Calc.Calc(CrcCalculator.TestBytes, 0, CrcCalculator.TestBytes.length);

            if (Crc != Calc.Parameters.Check) {
                System.out.println(Calc.Parameters.Name + " - BAD ALGO!!! " + Long.toHexString(Crc).toUpperCase());
            }
        }
    }

    public void test() {
        Check(Crc16.Params);
    }

    /**
     * The value must be hex text, because it is converted to bytes before the CRC runs over the
     * full byte array, from offset 0 to its length.
     */
    public String ComputeCrc(String value, AlgoParams alg) {
        byte[] payload = HexUtils.getInstance().hexStringToByteArray(value);
        CrcCalculator Calc = new CrcCalculator(alg);
        long Crx = Calc.Calc(payload, 0, payload.length);

        // Long.toHexString drops leading zeros (a CRC of 0x001A gives "1A"), so the result is
        // passed to leftPadding with width 4 and "0".
        String hexvalue = Long.toHexString(Crx).toUpperCase();
        hexvalue = HexUtils.getInstance().leftPadding(hexvalue, 4, "0");
        return hexvalue;
    }
}
