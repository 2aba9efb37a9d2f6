/*
 * Runs the AES block cipher on one 16-byte block at a time. keyExpansion turns the raw key into an
 * array of 4-byte words; that array must be built first and passed to encipher or decipher, which
 * work out the round count from its length. The block is held as a 4x4 byte matrix filled column
 * by column. Each round helper changes that matrix in place and returns the same array, so the
 * reassignments only keep the calls chained.
 */
package com.dorterio.aesdk.aes;

public class AesFactory {

    ///////////////////////////////////////////////////////////////////////////
    //       E N C R Y P T   D E C R Y P T   M E T H O D S                     //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * AES Encryption Function Plain Message Ciphertext
     * @param content Plain text data byte array
     * @param w Expanded key
     * @return ciphertext
     */
    public static byte[] encipher(byte[] content, byte[][] w) {
        int Nb=4;//分组长
        // w holds 4*(Nr+1) words, so its length gives back the round count: a 32-byte key yields
        // 60 words and 60/4-1 = 14 rounds.
        int Nr = w.length / Nb - 1;
        byte[][] in = new byte[4][4];
        for (int i = 0; i < content.length; i++) {
            // Byte i goes to row i%4, column i/4, so content longer than 16 bytes would overrun
            // the matrix, and shorter content leaves the remaining cells zero.
            in[i % 4][i / 4] = content[i];
        }
        in = addRoundKey(in, w, 0);
        // Rounds 1 to Nr-1 apply all four steps; the final round after the loop skips mixColumns.
        for (int round = 1; round < Nr; round++) {
            in = subBytes(in);
            in = shiftRows(in);
            in = mixColumns(in);
            in = addRoundKey(in, w, round);
        }
        in = subBytes(in);
        in = shiftRows(in);
        in = addRoundKey(in, w, Nr);
        byte[] output = new byte[4 * Nb];
        for (int i = 0; i < 4 * Nb; i++) {
            // The state is read back in the same column-major order it was filled in.
            output[i] = in[i % 4][i / 4];
        }
        return output;
    }

    /**
     * AES Decryption Function Ciphertext  Expanded Key  Message Pair
     * @param content Encrypted data byte array
     * @param w Expanded key
     * @return plaintext
     */
    public static byte[] decipher(byte[] content, byte[][] w) {
        int Nb=4; //分组长
        int Nr = w.length / Nb - 1;
        byte[][] in = new byte[Nb][4];//4*4
        for (int i = 0; i < content.length; i++) {
            in[i % 4][i / 4] = content[i];
        }
        in = addRoundKey(in, w, Nr);
        in = ishiftRows(in);
        in = isubBytes(in);
        // The first inverse round, before this loop, has no imixColumns. Inside the loop each
        // round adds its key before imixColumns, reversing encipher's order, and round key 0 comes
        // last.
        for (int round = Nr - 1; round > 0; round--) {
            in = addRoundKey(in, w, round);
            in = imixColumns(in);
            in = ishiftRows(in);
            in = isubBytes(in);
        }
        in = addRoundKey(in, w, 0);
        byte[] output = new byte[Nb * 4];
        for (int i = 0; i < 4 * Nb; i++) {
            output[i] = in[i % 4][i / 4];
        }
        return output;
    }

    //Inserting S-BOX
    private static byte[][] subBytes(byte[][] state) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // byte2Int is needed because Java bytes are signed, so a byte of 0x80 or above
                // used directly would be a negative index.
                state[i][j] = AesConstants.S_BOX[byte2Int(state[i][j])];
            }
        }
        return state;
    }

    //Inverse S-BOX
    private static byte[][] isubBytes(byte[][] state) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                state[i][j] = AesConstants.IS_BOX[byte2Int(state[i][j])];
            }
        }
        return state;
    }

    //Row Transformations
    private static byte[][] shiftRows(byte[][] state) {
        // Row r is rotated left by r places through a scratch buffer, since shifting in place
        // would overwrite values still to be read; row 0 never moves. Example: row 1 [a,b,c,d]
        // becomes [b,c,d,a].
        byte[] t = new byte[4];
        for (int r = 1; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                t[c] = state[r][(c + r) % 4];
            }
            System.arraycopy(t, 0, state[r], 0, 4);
        }
        return state;
    }

    //Inverse Line Conversion
    private static byte[][] ishiftRows(byte[][] state) {
        byte[] t = new byte[4];
        for (int r = 1; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                // Adding 4 keeps the index non-negative, since Java's % can return a negative
                // value; each row is rotated right by r, which undoes shiftRows.
                t[c] = state[r][(c - r + 4) % 4];
            }
            System.arraycopy(t, 0, state[r], 0, 4);
        }
        return state;
    }

    //Mixed column transformations
    private static byte[][] mixColumns(byte[][] state) {
        byte[] t = new byte[4];
        byte[] tf = new byte[4];
        byte[] ff = new byte[4];
        byte[] fff = new byte[4];
        for (int c = 0; c < 4; c++) {
            // All multiples of the column are computed before any of its cells is overwritten,
            // because every output byte depends on all four original bytes; tf and t both hold the
            // plain value.
            for (int r = 0; r < 4; r++) {
                tf[r] = gfmultby01(state[r][c]);
                t[r] = gfmultby01(state[r][c]);
                ff[r] = gfmultby02(state[r][c]);
                fff[r] = gfmultby03(state[r][c]);
            }
            // Each new byte is 2 times its own row, 3 times the next row, plus the other two, e.g.
            // row 0 = 2a0 ^ 3a1 ^ a2 ^ a3, with ^ as addition in GF(2^8).
            state[0][c] = (byte) (ff[0] ^ fff[1] ^ t[2] ^ tf[3]);
            state[1][c] = (byte) (tf[0] ^ ff[1] ^ fff[2] ^ t[3]);
            state[2][c] = (byte) (t[0] ^ tf[1] ^ ff[2] ^ fff[3]);
            state[3][c] = (byte) (fff[0] ^ t[1] ^ tf[2] ^ ff[3]);
        }
        return state;
    }


    //Inverse Mixed Column Transform
    private static byte[][] imixColumns(byte[][] state) {
        byte[] nine = new byte[4];
        byte[] thirt = new byte[4];
        byte[] fourt = new byte[4];
        byte[] eleven = new byte[4];
        for (int c = 0; c < 4; c++) {
            for (int r = 0; r < 4; r++) {
                nine[r] = gfmultby09(state[r][c]);
                thirt[r] = gfmultby0d(state[r][c]);
                fourt[r] = gfmultby0e(state[r][c]);
                eleven[r] = gfmultby0b(state[r][c]);
            }
            // Uses coefficients 14, 11, 13 and 9 in the same rotating pattern, e.g. row 0 = 14a0 ^
            // 11a1 ^ 13a2 ^ 9a3.
            state[0][c] = (byte) (fourt[0] ^ eleven[1] ^ thirt[2] ^ nine[3]);
            state[1][c] = (byte) (nine[0] ^ fourt[1] ^ eleven[2] ^ thirt[3]);
            state[2][c] = (byte) (thirt[0] ^ nine[1] ^ fourt[2] ^ eleven[3]);
            state[3][c] = (byte) (eleven[0] ^ thirt[1] ^ nine[2] ^ fourt[3]);
        }
        return state;
    }

    //gfmultby03 representation
    private static byte gfmultby03(byte b) {
        byte t =gfmultby01(b);
        byte f=gfmultby02(b);
        return (byte) (t ^ f);
    }

    //gfmultby09 representation
    private static byte gfmultby09(byte b) {
        byte t = gfmultby01(b);
        byte f=gfmultby02(b);
        byte e=gfmultby02(f);
        byte n=gfmultby02(e);
        // Larger multiples come from repeated doubling, f=2b, e=4b, n=8b, so 9b = 8b ^ b; the
        // sibling methods combine the same terms (11 = 8+2+1, 13 = 8+4+1, 14 = 8+4+2).
        return (byte) (n ^ t);
    }

    //gfmultby0b representation
    private static byte gfmultby0b(byte b) {
        byte t = gfmultby01(b);
        byte f=gfmultby02(b);
        byte e=gfmultby02(f);
        byte n=gfmultby02(e);
        return (byte) (f ^ n ^ t);
    }

    // gfmultby0d representation
    private static byte gfmultby0d(byte b) {
        byte t = gfmultby01(b);
        byte f=gfmultby02(b);
        byte e=gfmultby02(f);
        byte n=gfmultby02(e);
        return (byte) (n ^ e ^ t);
    }

    // gfmultby0e representation
    private static byte gfmultby0e(byte b) {
        byte f=gfmultby02(b);
        byte e=gfmultby02(f);
        byte n=gfmultby02(e);
        return (byte) (f ^ e ^ n);
    }

    //gfmultby01 representation
    private static byte gfmultby01(byte b) {
        return b;
    }

    //gfmultby02 representation
    private static byte gfmultby02(byte b) {
        // A non-negative byte has its top bit clear, so doubling cannot overflow; otherwise the
        // shifted-out bit is reduced by XOR with 0x1b. Example: 0x80 shifts to 0x100, the cast
        // drops bit 8 and the XOR leaves 0x1b.
        if (b >= 0)
            return (byte) (b << 1);
        else
            return (byte) ((b << 1) ^ (0x1b));
    }

    //Each round key is XORed with the output column
    private static byte[][] addRoundKey(byte[][] state, byte[][] w, int rnd) {
        for (int c = 0; c < 4; c++) {
            for (int r = 0; r < 4; r++) {
                // Round rnd uses words rnd*4 to rnd*4+3; word c is XORed into column c, its byte r
                // into row r.
                state[r][c] = (byte) (state[r][c] ^ w[rnd * 4 + c][r]);
            }
        }
        return state;
    }

    /**
     * Key expansion
     * @param key Initial key
     * @return Expanded key
     */
    public static byte[][] keyExpansion(byte[] key) {
        // Nk is the key length in words and Nr = Nk+6 gives 10, 12 or 14 rounds for 16-, 24- or
        // 32-byte keys.
        int Nk=key.length/4;
        int Nr=6+Nk; //轮数
        int Nb=4; //分组长
        byte[][] Ws = new byte[Nb * (Nr + 1)][4];
        for (int i = 0; i < key.length; i++) {
            Ws[i / 4][i % 4] = key[i];
        }
        for (int i = Nk; i < Nb * (Nr + 1); i++) {
            byte[] temp = new byte[4];
            for (int j = 0; j < 4; j++) {
                // The previous word is copied because rotWord and subWord change their argument in
                // place; without the copy they would corrupt Ws[i-1].
                temp[j] = Ws[i - 1][j];
            }
            // Every Nk-th word is rotated, substituted and XORed with row i/Nk of R_CON; with Nk =
            // 8, word 8 uses row 1, and word 12 (i%8 == 4) gets only the substitution.
            if (i % Nk == 0) {
                temp=subWord(rotWord(temp));

                for (int t = 0; t < 4; t++)
                    temp[t] = (byte) (temp[t] ^ AesConstants.R_CON[i / Nk][t]);
            }
            else if (Nk > 6 && i % Nk == 4) {
                temp=subWord(temp);
            }
            for (int j = 0; j < 4; j++) {
                // Each word is the word Nk places back XORed with the transformed temp.
                Ws[i][j] = (byte) (Ws[i - Nk][j] ^ temp[j]);
            }
        }
        return Ws;
    }

    //Rotate the word left by one byte
    private static byte[] rotWord(byte[] w) {
        // Rotates [a,b,c,d] to [b,c,d,a] in the passed array.
        byte t = w[0];
        for (int i = 0; i < 3; i++) {
            w[i] = w[i+1];
        }
        w[3] = t;
        return w;
    }

    //Replacing S-box
    private static byte[] subWord(byte[] w) {
        for (int i = 0; i < w.length; i++) {
            // Uses the same S-box lookup as subBytes, applied to one word.
            w[i] = AesConstants.S_BOX[byte2Int(w[i])];

        }
        return w;
    }

    /**
     * Converting byte values to int type values based on the signed number
     * @param b signed number
     * @return Switch to 0-255
     */
    private static int byte2Int(byte b) {
        // Masking drops sign extension, e.g. byte -1 becomes 255.
        return b & 0xff;
    }

}
