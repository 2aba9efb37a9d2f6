/*
 * Runs the AES block cipher on one 16-byte block at a time. keyExpansion turns a raw key into an
 * array of 4-byte round-key words, and encipher and decipher take that array and work out the
 * round count from its length. Each copies the block into a 4x4 column-major state, applies the
 * round steps, and copies the state back out. Every helper changes the state in place and returns
 * it.
 */
package com.dorterio.AndroidPed.aes;

import com.dorterio.aesdk.aes.AesConstants;

public class AesFactory {

	public static byte[] encipher(byte[] input, byte[][] w) { // main encryption method
		// w holds four words per round key, so w.length / 4 is the number of round keys and Nk,
		// one less, is the last round's index; a 32-byte key gives 60 words, 15 round keys and
		// final round 14.
		int Nr = w.length / 4;
		int Nk = Nr - 1;
		byte[][] state = new byte[4][4]; // initialize 4x4 byte array
		// Bytes fill the state column by column, so input[5] lands at row 1, column 1; shorter
		// input leaves zeros, and a 17th byte reaches column 4 and throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < input.length; i++) {
			state[i % 4][i / 4] = input[i];
		}

		state = addRoundKey(state, w, 0); // XOR state
		// loop over state
		for (int round = 1; round < Nk; round++) {
			state = subBytes(state);
			state = shiftRows(state);
			state = mixColumns(state);
			state = addRoundKey(state, w, round);
		}
		// cleanup round
		state = subBytes(state);
		state = shiftRows(state);
		state = addRoundKey(state, w, Nk);
		byte[] output = new byte[16]; // convert state out to new byte
										// array
		for (int i = 0; i < 16; i++) {
			output[i] = state[i % 4][i / 4];
		}
		return output;
	}

	public static byte[] decipher(byte[] input, byte[][] w) { // main decryption method
		int Nr = w.length / 4;
		int Nk = Nr - 1;
		byte[][] state = new byte[4][4];
		for (int i = 0; i < input.length; i++) {
			state[i % 4][i / 4] = input[i];
		}

		// The steps run in reverse order: the last round key comes off first, and the loop undoes
		// mixColumns only for rounds Nk-1 down to 1, matching encipher's final round, which has no
		// mixColumns.
		state = addRoundKey(state, w, Nk);
		state = ishiftRows(state);
		state = isubBytes(state);
		for (int round = Nk - 1; round > 0; round--) {
			state = addRoundKey(state, w, round);
			state = imixColumns(state);
			state = ishiftRows(state);
			state = isubBytes(state);
		}
		state = addRoundKey(state, w, 0);
		byte[] output = new byte[16];
		for (int i = 0; i < 16; i++) {
			output[i] = state[i % 4][i / 4];
		}
		return output;
	}

	private static byte[][] subBytes(byte[][] state) {
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				state[r][c] = AesConstants.S_BOX[byte2Int(state[r][c])];
			}
		}
		return state;
	}

	private static byte[][] isubBytes(byte[][] state) {
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				state[r][c] = AesConstants.IS_BOX[byte2Int(state[r][c])];
			}
		}
		return state;
	}

	private static byte[][] shiftRows(byte[][] state) {
		byte[] t = new byte[4];
		// Row r rotates left by r, e.g. row 1 [a,b,c,d] becomes [b,c,d,a]; row 0 stays as it is.
		for (int r = 1; r < 4; r++) {
			for (int c = 0; c < 4; c++)
				t[c] = state[r][(c + r) % 4]; // shift into temp copy
			System.arraycopy(t, 0, state[r], 0, 4); // and copy back
		}
		return state;
	}

	private static byte[][] ishiftRows(byte[][] state) { // inverse of Row Shifting
		byte[] t = new byte[4];
		// Rotates row r right by r; the +4 keeps the index non-negative when c < r.
		for (int r = 1; r < 4; r++) {
			for (int c = 0; c < 4; c++)
				t[c] = state[r][(c - r + 4) % 4]; // shift into temp copy
			System.arraycopy(t, 0, state[r], 0, 4); // and copy back
		}
		return state;
	}

	private static byte[][] mixColumns(byte[][] s) { 
		byte[] sp = new byte[4];
		byte[] spp = new byte[4];
		byte[] sppp = new byte[4];
		byte[] spppp = new byte[4];
		// Each new column byte is the XOR of the column's bytes times 2, 3, 1 and 1 in GF(2^8), in
		// an order that rotates by row; imixColumns uses 0e, 0b, 0d and 09 the same way.
		for (int c = 0; c < 4; c++) {
			for (int r = 0; r < 4; r++) {
				sp[r] = gfmultby01(s[r][c]);
				spp[r] = gfmultby01(s[r][c]);
				sppp[r] = gfmultby02(s[r][c]);
				spppp[r] = gfmultby03(s[r][c]);
			}
			s[0][c] = (byte) (sppp[0] ^ spppp[1] ^ spp[2] ^ sp[3]);
			s[1][c] = (byte) (sp[0] ^ sppp[1] ^ spppp[2] ^ spp[3]);
			s[2][c] = (byte) (spp[0] ^ sp[1] ^ sppp[2] ^ spppp[3]);
			s[3][c] = (byte) (spppp[0] ^ spp[1] ^ sp[2] ^ sppp[3]);
		}
		return s;
	}

	private static byte[][] imixColumns(byte[][] s) {
		byte[] sp = new byte[4];
		byte[] spp = new byte[4];
		byte[] sppp = new byte[4];
		byte[] spppp = new byte[4];
		for (int c = 0; c < 4; c++) {
			for (int r = 0; r < 4; r++) {
				sp[r] = gfmultby09(s[r][c]);
				spp[r] = gfmultby0d(s[r][c]);
				sppp[r] = gfmultby0e(s[r][c]);
				spppp[r] = gfmultby0b(s[r][c]);
			}
			s[0][c] = (byte) (sppp[0] ^ spppp[1] ^ spp[2] ^ sp[3]);
			s[1][c] = (byte) (sp[0] ^ sppp[1] ^ spppp[2] ^ spp[3]);
			s[2][c] = (byte) (spp[0] ^ sp[1] ^ sppp[2] ^ spppp[3]);
			s[3][c] = (byte) (spppp[0] ^ spp[1] ^ sp[2] ^ sppp[3]);
		}
		return s;
	}

	private static byte gfmultby01(byte b) {
		return b;
	}

	/**
	 * Doubling in GF(2^8): a non-negative byte has its high bit clear and only shifts; otherwise
	 * the overflow is reduced by XOR with 0x1b, so 0x80 becomes 0x1b.
	 */
	private static byte gfmultby02(byte b) {
		if (b >= 0)
			return (byte) (b << 1);
		else
			return (byte) ((b << 1) ^ (0x1b));
	}

	private static byte gfmultby03(byte b) {
		return (byte) (gfmultby02(b) ^ gfmultby01(b));
	}

	/**
	 * Larger multipliers are sums of doublings, with XOR as the addition: 9 = 8+1, 11 = 8+2+1, 13
	 * = 8+4+1, 14 = 8+4+2.
	 */
	private static byte gfmultby09(byte b) {
		return (byte) (gfmultby02(gfmultby02(gfmultby02(b))) ^ gfmultby01(b));
	}

	private static byte gfmultby0b(byte b) {
		return (byte) (gfmultby02(gfmultby02(gfmultby02(b))) ^ gfmultby02(b) ^ gfmultby01(b));
	}

	private static byte gfmultby0d(byte b) {
		return (byte) (gfmultby02(gfmultby02(gfmultby02(b))) ^ gfmultby02(gfmultby02(b)) ^ gfmultby01(b));
	}

	private static byte gfmultby0e(byte b) {
		return (byte) (gfmultby02(gfmultby02(gfmultby02(b))) ^ gfmultby02(gfmultby02(b)) ^ gfmultby02(b));
	}

	/**
	 * Round rnd uses words rnd*4 to rnd*4+3, and word c is XORed down column c.
	 */
	private static byte[][] addRoundKey(byte[][] state, byte[][] w, int rnd) {
		for (int c = 0; c < 4; c++) {
			for (int r = 0; r < 4; r++) {
				state[r][c] = (byte) (state[r][c] ^ w[rnd * 4 + c][r]);
			}
		}
		return state;
	}

	/**
	 * Nk is the key length in 4-byte words and Nr = Nk + 6; a 32-byte key gives Nk 8, Nr 14 and 60
	 * words.
	 */
	public static byte[][] keyExpansion(byte[] key) {
		int Nk = key.length / 4;
		int Nr = Nk + 6;
		byte[][] w = new byte[4 * (Nr + 1)][4];
		for (int i = 0; i < key.length; i++) {
			w[i / 4][i % 4] = key[i];
		}
		byte[] temp = new byte[4];
		for (int i = Nk; i < (4 * (Nr + 1)); i++) {
			// rotWord and subWord overwrite their argument, so w[i-1] is copied into temp to keep
			// the stored word unchanged.
			for (int k = 0; k < 4; k++) {
				temp[k] = w[i - 1][k];
			}
			// Every Nk-th word is rotated, substituted and XORed with the round constant at i /
			// Nk; keys longer than six words also substitute the word at offset 4 in each group.
			if (i % Nk == 0) {
				temp = subWord(rotWord(temp));
				for (int t = 0; t < 4; t++) {
					temp[t] = (byte) (temp[t] ^ AesConstants.R_CON[i / Nk][t]);
				}
			} else if (Nk > 6 && i % Nk == 4) {
				temp = subWord(temp);
			}
			for (int k = 0; k < 4; k++) {
				w[i][k] = (byte) (w[i - Nk][k] ^ temp[k]);
			}
		}
		return w;
	}

	private static byte[] rotWord(byte[] b) {
		byte temp = b[0];
		for (int i = 0; i < 3; i++) {
			b[i] = b[i + 1];
		}
		b[3] = temp;
		return b;
	}

	private static byte[] subWord(byte[] b) {
		for (int i = 0; i < b.length; i++) {
			b[i] = AesConstants.S_BOX[byte2Int(b[i])];
		}
		return b;
	}

	private static int byte2Int(byte b) {
		// Masking maps a signed byte onto 0..255 so that table indexes are never negative, e.g.
		// (byte)0xFF gives 255.
		return b & 0xff;
	}
}
