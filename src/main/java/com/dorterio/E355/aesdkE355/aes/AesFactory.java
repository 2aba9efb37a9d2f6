package com.dorterio.E355.aesdkE355.aes;

/**
 * The "factory" class for AES encryption and decryption.
 *
 */
public class AesFactory {

    /**
     * AES encryption methods. Please be aware that the bytes you are going to
     * encrypt must be 16 bytes array(128 bits). This method will also handle
     * encryption for 24 or 32 bytes key(192 or 256 bits) encryption. The block
     * cipher is represented as 4 * 4 matrix.
     *
     * @param src data for encryption
     * @param w   round key
     * @return data after encryption
     */
    public static byte[] encipher(byte[] src, byte[][] w) {
        int round = w.length / 4 - 1;
        byte[][] state = new byte[4][4];
        for (int i = 0; i < src.length; i++) {
            state[i % 4][i / 4] = src[i];
        }

        state = addRoundKey(state, w, 0);
        for (int i = 1; i < round; i++) {
            state = mixColumns(shiftRows(subBytes(state)));
            state = addRoundKey(state, w, i);
        }
        state = shiftRows(subBytes(state));
        state = addRoundKey(state, w, round);

        byte[] out = new byte[16];
        for (int i = 0; i < 16; i++) {
            out[i] = state[i % 4][i / 4];
        }
        return out;
    }

    /**
     * AES decryption method. Please be aware that the bytes you are going to
     * decrypt must be 16 bytes array(128 bits). This method will also handle
     * decryption for 24 or 32 bytes key(192 or 256 bits) decryption. Decryption
     * method is simply the reversal of the encryption method.
     *
     * @param src data for decryption
     * @param w   round key
     * @return data after decryption
     */
    public static byte[] decipher(byte[] src, byte[][] w) {
        int round = w.length / 4 - 1;
        byte[][] state = new byte[4][4];
        for (int i = 0; i < src.length; i++) {
            state[i % 4][i / 4] = src[i];
        }

        state = addRoundKey(state, w, round);
        state = isubBytes(ishiftRows(state));
        for (int i = round - 1; i > 0; i--) {
            state = addRoundKey(state, w, i);
            state = isubBytes(ishiftRows(imixColumns(state)));
        }
        state = addRoundKey(state, w, 0);

        byte[] out = new byte[16];
        for (int i = 0; i < 16; i++) {
            out[i] = state[i % 4][i / 4];
        }
        return out;
    }

    private static byte[][] subBytes(byte[][] state) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                state[i][j] = AesConstants.S_BOX[byte2Int(state[i][j])];
            }
        }
        return state;
    }

    private static byte[][] isubBytes(byte[][] state) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                state[i][j] = AesConstants.IS_BOX[byte2Int(state[i][j])];
            }
        }
        return state;
    }

    private static byte[][] shiftRows(byte[][] state) {
        for (int i = 1; i < 4; i++) {
            byte[] temp = new byte[4];
            for (int j = 0; j < 4; j++) {
                temp[j] = state[i][(i + j) % 4];
            }
            System.arraycopy(temp, 0, state[i], 0, 4);
        }
        return state;
    }

    private static byte[][] ishiftRows(byte[][] state) {
        for (int i = 1; i < 4; i++) {
            byte[] temp = new byte[4];
            for (int j = 0; j < 4; j++) {
                temp[j] = state[i][(j - i + 4) % 4];
            }
            System.arraycopy(temp, 0, state[i], 0, 4);
        }
        return state;
    }

    private static byte[][] mixColumns(byte[][] state) {
        byte[] Tmp01 = new byte[4];
        byte[] Tmpx01 = new byte[4];
        byte[] Tmpx02 = new byte[4];
        byte[] Tmpx03 = new byte[4];

        for (int c = 0; c < 4; c++) {
            for (int r = 0; r < 4; r++) {
                Tmp01[r] = gfmultby01(state[r][c]);
                Tmpx01[r] = gfmultby01(state[r][c]);
                Tmpx02[r] = gfmultby02(state[r][c]);
                Tmpx03[r] = gfmultby03(state[r][c]);
            }
            state[0][c] = (byte) (Tmpx02[0] ^ Tmpx03[1] ^ Tmpx01[2] ^ Tmp01[3]);
            state[1][c] = (byte) (Tmp01[0] ^ Tmpx02[1] ^ Tmpx03[2] ^ Tmpx01[3]);
            state[2][c] = (byte) (Tmpx01[0] ^ Tmp01[1] ^ Tmpx02[2] ^ Tmpx03[3]);
            state[3][c] = (byte) (Tmpx03[0] ^ Tmpx01[1] ^ Tmp01[2] ^ Tmpx02[3]);
        }
        return state;
    }

    private static byte[][] imixColumns(byte[][] state) {
        byte[] Tmp09 = new byte[4];
        byte[] Tmpx0d = new byte[4];
        byte[] Tmpx0e = new byte[4];
        byte[] Tmpx0b = new byte[4];

        for (int c = 0; c < 4; c++) {
            for (int r = 0; r < 4; r++) {
                Tmp09[r] = gfmultby09(state[r][c]);
                Tmpx0d[r] = gfmultby0d(state[r][c]);
                Tmpx0e[r] = gfmultby0e(state[r][c]);
                Tmpx0b[r] = gfmultby0b(state[r][c]);
            }
            state[0][c] = (byte) (Tmpx0e[0] ^ Tmpx0b[1] ^ Tmpx0d[2] ^ Tmp09[3]);
            state[1][c] = (byte) (Tmp09[0] ^ Tmpx0e[1] ^ Tmpx0b[2] ^ Tmpx0d[3]);
            state[2][c] = (byte) (Tmpx0d[0] ^ Tmp09[1] ^ Tmpx0e[2] ^ Tmpx0b[3]);
            state[3][c] = (byte) (Tmpx0b[0] ^ Tmpx0d[1] ^ Tmp09[2] ^ Tmpx0e[3]);
        }
        return state;
    }

    private static int byte2Int(byte a) {
        return a & 0xFF;
    }

    private static byte gfmultby01(byte b) {
        return b;
    }

    private static byte gfmultby02(byte b) {
        byte result = 0;
        if (b < (byte) 0) {
            b = (byte) ((b << 1) ^ (0x1b));
        } else {
            b = (byte) (b << 1);
        }
        result = b;
        return result;
    }

    private static byte gfmultby03(byte b) {
        return (byte) (gfmultby02(b) ^ gfmultby01(b));
    }

    private static byte gfmultby09(byte b) {
        return ((byte) (gfmultby02(gfmultby02(gfmultby02(b))) ^ gfmultby01(b)));
    }

    private static byte gfmultby0b(byte b) {
        return (byte) (gfmultby02(gfmultby02(gfmultby02(b))) ^ gfmultby02(b) ^ gfmultby01(b));
    }

    private static byte gfmultby0d(byte b) {
        return (byte) (gfmultby02(gfmultby02(gfmultby02(b))) ^ gfmultby02(
                gfmultby02(b)) ^ gfmultby01(b));
    }

    private static byte gfmultby0e(byte b) {
        return (byte) (gfmultby02(gfmultby02(gfmultby02(b))) ^ gfmultby02(
                gfmultby02(b)) ^ gfmultby02(b));
    }

    private static byte[][] addRoundKey(byte[][] state, byte[][] w, int rnd) {
        for (int c = 0; c < 4; c++) {
            for (int r = 0; r < 4; r++) {
                state[r][c] = (byte) (state[r][c] ^ w[(rnd * 4) + c][r]);
            }
        }
        return state;
    }

    /**
     * Key expansion algorithm. Key expansion process is according to KeySize.
     * KeySize is decided by the round. For example, 10 rounds is for 128 bits
     * key(16 bytes) and 14 rounds is for 256 bits key(32 bytes).
     *
     * @param key data for key expansion. This is the Cipher Key.
     * @return The expanded key expansion table
     */
    public static byte[][] keyExpansion(byte[] key) {
        int n = key.length / 4;
        int k = 7 + n;
        int kExpansionMin = 4 * k;
        byte[][] temp = new byte[kExpansionMin][4];

        for (int i = 0; i < key.length; i++) {
            temp[i / 4][i % 4] = key[i];
        }

        byte[] tmp = new byte[4];
        int a = 0;
        for (int i = n; i < kExpansionMin; i++) {
            for (int j = 0; j < 4; j++) {
                tmp[j] = temp[i - 1][j];
            }
            a = i % n;

            if (a == 0) {
                tmp = subWord(rotWord(tmp));
                for (int x = 0; x < 4; x++) {
                    tmp[x] ^= AesConstants.R_CON[i / n][x];
                }
            } else if (n > 6 && a == 4) {
                tmp = subWord(tmp);
            }

            for (int b = 0; b < 4; b++) {
                temp[i][b] = (byte) (temp[i - n][b] ^ tmp[b]);
            }
        }
        return temp;
    }

    private static byte[] rotWord(byte[] x) {
        byte tmp = x[0];
        for (int i = 0; i < 3; i++) {
            x[i] = x[i + 1];
        }
        x[3] = tmp;
        return x;
    }

    private static byte[] subWord(byte[] x) {
        for (int j = 0; j < x.length; j++) {
            x[j] = AesConstants.S_BOX[byte2Int(x[j])];
        }
        return x;
    }

}
