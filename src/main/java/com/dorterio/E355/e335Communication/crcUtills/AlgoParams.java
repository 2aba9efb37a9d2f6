package com.dorterio.E355.e335Communication.crcUtills;

/**
 * Parameters of one CRC algorithm in the usual catalogue form: width, polynomial, initial value,
 * input/output reflection, final xor, and the CRC of "123456789" as Check.
 */
public class AlgoParams {
    public final String Name;
    public final int HashSize;
    public final long Poly;
    public final long Init;
    public final boolean RefIn;
    public final boolean RefOut;
    public final long XorOut;
    public final long Check;

    public AlgoParams(String name, int hashSize, long poly, long init, boolean refIn, boolean refOut, long xorOut, long check) {
        Name = name;
        HashSize = hashSize;
        Poly = poly;
        Init = init;
        RefIn = refIn;
        RefOut = refOut;
        XorOut = xorOut;
        Check = check;
    }
}
