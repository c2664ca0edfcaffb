/*
 * Builds tokens around an MD5-style digest. getofStr runs Init, Update and Final over the static
 * state, count and buffer fields and turns the 16-byte result into uppercase hex; because those
 * fields are static and shared by every call, one digest must finish before another starts. getSso
 * mixes a code's characters into random filler through randomString, using a step chosen by
 * randomNum, and appends a double hash of the result. Encode, Decode and b2iu convert between
 * little-endian bytes and 32-bit words held in longs.
 */
package com.elraro.xueshengzhuan.util;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

public class SsoUtil {

	static final int S11 = 7;

	static final int S12 = 12;

	static final int S13 = 17;

	static final int S14 = 22;

	static final int S21 = 5;

	static final int S22 = 9;

	static final int S23 = 14;

	static final int S24 = 20;

	static final int S31 = 4;

	static final int S32 = 11;

	static final int S33 = 16;

	static final int S34 = 23;

	static final int S41 = 6;

	static final int S42 = 10;

	static final int S43 = 15;

	static final int S44 = 21;

	/**
	 * The first byte has only its top bit set (0x80) and the rest are zero; Final takes between 1
	 * and 64 bytes from the front of this 64-byte array.
	 */
	static final byte[] PADDING = {-128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0};

	/**
	 * Four chaining words, loaded by Init and added to by Transform after each 64-byte block.
	 */
	private static long[] state = new long[4];

	/**
	 * Message length in bits: count[0] holds the running total and count[1] takes the carry and
	 * the high part.
	 */
	private static long[] count = new long[2];

	/**
	 * Bytes of a partial block waiting for more input; the number in use is (count[0] >>> 3) mod
	 * 64.
	 */
	private static byte[] buffer = new byte[64];

	/**
	 * Overwritten by every getofStr call, so it only ever holds the latest hex string.
	 */
	public static String digestHexStr;

	/**
	 * Filled by Final with the four state words as 16 little-endian bytes.
	 */
	private static byte[] digest = new byte[16];

	/**
	 * Created on the first randomString call, together with numbersAndLetters.
	 */
	private static Random randGen = null;

	private static char[] numbersAndLetters = null;

	/**
	 * Init resets the shared state on each call, so the result depends only on inbuf; byteHEX
	 * turns the 16 digest bytes into 32 uppercase hex characters.
	 */
	public static String getofStr(String inbuf) {
		String s = inbuf;
		Init();
		int i = s.length();
		Update(s.getBytes(), i);
		Final();
		digestHexStr = "";
		for (int j = 0; j < 16; j++)
			digestHexStr = digestHexStr + byteHEX(digest[j]);
		return digestHexStr;
	}

	/**
	 * Clears the bit count and loads the fixed starting words; this must run before the first
	 * Update of every digest.
	 */
	private static void Init() {
		count[0] = 0L;
		count[1] = 0L;
		state[0] = 1732584193L;
		state[1] = 4023233417L;
		state[2] = 2562383102L;
		state[3] = 271733878L;
	}

	// sum is rotated left by s bits as a 32-bit int, then b is added
	private static long roundF(long a, long b, long c, long d, long x,
			long s, long ac) {
		// The int cast keeps only the low 32 bits, so carries past bit 31 from the long additions
		// are dropped before the rotation.
		int sum = (int) (a + (selectFunc(b, c, d) + x + ac));
		return (sum >>> (int) (32L - s) | sum << (int) s) + b;
	}

	/**
	 * Same step as roundF, but b, c and d are mixed by selectAlt.
	 */
	private static long roundG(long a, long b, long c, long d, long x,
			long s, long ac) {
		int sum = (int) (a + (selectAlt(b, c, d) + x + ac));
		return (sum >>> (int) (32L - s) | sum << (int) s) + b;
	}

	/**
	 * Same step as roundF, but b, c and d are mixed by parityHash.
	 */
	private static long roundH(long a, long b, long c, long d, long x,
			long s, long ac) {
		int sum = (int) (a + (parityHash(b, c, d) + x + ac));
		return (sum >>> (int) (32L - s) | sum << (int) s) + b;
	}

	/**
	 * Same step as roundF, but b, c and d are mixed by xorNotHash.
	 */
	private static long roundI(long a, long b, long c, long d, long x,
			long s, long ac) {
		int sum = (int) (a + (xorNotHash(b, c, d) + x + ac));
		return (sum >>> (int) (32L - s) | sum << (int) s) + b;
	}

	/**
	 * Tops up buffer, runs Transform on each full 64-byte block and keeps the tail in buffer for
	 * the next call or Final. Example with 10 bytes already buffered and inputLen 100: 54 bytes
	 * fill the buffer and are transformed, no further full block fits, and the remaining 46 bytes
	 * go to buffer[0..45].
	 */
	private static void Update(byte[] input, int inputLen) {
		byte[] block = new byte[64];
		// Computed from the bit count before this input is added, so it counts only the bytes
		// already waiting.
		int index = (int) (count[0] >>> 3) & 0x3f;
		count[0] += (long) (inputLen << 3);
		if (count[0] < (long) (inputLen << 3)) {
			count[1]++;
		}
		count[1] = count[1] + (long) (inputLen >>> 29);
		// first the remaining space of the buffer, afterwards the offset into input
		int offset = 64 - index;
		int bufferIndex;
		if (inputLen >= offset) {
			Memcpy(buffer, input, index, 0, offset);
			Transform(buffer);
			for (; offset + 63 < inputLen; offset += 64) {
				Memcpy(block, input, 0, offset, 64);
				Transform(block);
			}

			bufferIndex = 0;
		} else {
			// The input cannot complete a block, so all of it is appended after the bytes already
			// buffered.
			offset = 0;
			bufferIndex = index;
		}
		Memcpy(buffer, input, bufferIndex, offset, inputLen - offset);
	}

	/**
	 * Pads to 56 bytes mod 64 and appends the 8-byte bit length, so the last Update ends exactly
	 * on a block boundary. bits is encoded before padding, so the length covers only the message.
	 * Examples: index 10 gives padLen 46; index 60 gives 60, reaching 120, which is 64 + 56.
	 */
	private static void Final() {
		byte[] bits = new byte[8];
		Encode(bits, count, 8);
		int index = (int) (count[0] >>> 3) & 0x3f;
		int padLen = index >= 56 ? 120 - index : 56 - index;
		Update(PADDING, padLen);
		Update(bits, 8);
		Encode(digest, state, 16);
	}

	/**
	 * Copies len bytes from input[inPos..] to output[outPos..]; an index past either array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static void Memcpy(byte[] output, byte[] input, int outPos, int inPos, int len) {
		for (int i = 0; i < len; i++) {
			output[outPos + i] = input[inPos + i];
		}

	}

	/**
	 * Runs four rounds of 16 steps on one 64-byte block. Each step changes which of a, b, c and d
	 * is updated and reads the message words x in an order set for that round; the shift amounts
	 * match the values held in S11 to S44. The results are added into state, so blocks must be fed
	 * in message order.
	 */
	private static void Transform(byte[] block) {
		long a = state[0];
		long b = state[1];
		long c = state[2];
		long d = state[3];
		long[] x = new long[16];
		Decode(x, block, 64);

		a = roundF(a, b, c, d, x[0], 7L, 3614090360L);
		d = roundF(d, a, b, c, x[1], 12L, 3905402710L);
		c = roundF(c, d, a, b, x[2], 17L, 606105819L);
		b = roundF(b, c, d, a, x[3], 22L, 3250441966L);
		a = roundF(a, b, c, d, x[4], 7L, 4118548399L);
		d = roundF(d, a, b, c, x[5], 12L, 1200080426L);
		c = roundF(c, d, a, b, x[6], 17L, 2821735955L);
		b = roundF(b, c, d, a, x[7], 22L, 4249261313L);
		a = roundF(a, b, c, d, x[8], 7L, 1770035416L);
		d = roundF(d, a, b, c, x[9], 12L, 2336552879L);
		c = roundF(c, d, a, b, x[10], 17L, 4294925233L);
		b = roundF(b, c, d, a, x[11], 22L, 2304563134L);
		a = roundF(a, b, c, d, x[12], 7L, 1804603682L);
		d = roundF(d, a, b, c, x[13], 12L, 4254626195L);
		c = roundF(c, d, a, b, x[14], 17L, 2792965006L);
		b = roundF(b, c, d, a, x[15], 22L, 1236535329L);

		a = roundG(a, b, c, d, x[1], 5L, 4129170786L);
		d = roundG(d, a, b, c, x[6], 9L, 3225465664L);
		c = roundG(c, d, a, b, x[11], 14L, 643717713L);
		b = roundG(b, c, d, a, x[0], 20L, 3921069994L);
		a = roundG(a, b, c, d, x[5], 5L, 3593408605L);
		d = roundG(d, a, b, c, x[10], 9L, 38016083L);
		c = roundG(c, d, a, b, x[15], 14L, 3634488961L);
		b = roundG(b, c, d, a, x[4], 20L, 3889429448L);
		a = roundG(a, b, c, d, x[9], 5L, 568446438L);
		d = roundG(d, a, b, c, x[14], 9L, 3275163606L);
		c = roundG(c, d, a, b, x[3], 14L, 4107603335L);
		b = roundG(b, c, d, a, x[8], 20L, 1163531501L);
		a = roundG(a, b, c, d, x[13], 5L, 2850285829L);
		d = roundG(d, a, b, c, x[2], 9L, 4243563512L);
		c = roundG(c, d, a, b, x[7], 14L, 1735328473L);
		b = roundG(b, c, d, a, x[12], 20L, 2368359562L);

		a = roundH(a, b, c, d, x[5], 4L, 4294588738L);
		d = roundH(d, a, b, c, x[8], 11L, 2272392833L);
		c = roundH(c, d, a, b, x[11], 16L, 1839030562L);
		b = roundH(b, c, d, a, x[14], 23L, 4259657740L);
		a = roundH(a, b, c, d, x[1], 4L, 2763975236L);
		d = roundH(d, a, b, c, x[4], 11L, 1272893353L);
		c = roundH(c, d, a, b, x[7], 16L, 4139469664L);
		b = roundH(b, c, d, a, x[10], 23L, 3200236656L);
		a = roundH(a, b, c, d, x[13], 4L, 681279174L);
		d = roundH(d, a, b, c, x[0], 11L, 3936430074L);
		c = roundH(c, d, a, b, x[3], 16L, 3572445317L);
		b = roundH(b, c, d, a, x[6], 23L, 76029189L);
		a = roundH(a, b, c, d, x[9], 4L, 3654602809L);
		d = roundH(d, a, b, c, x[12], 11L, 3873151461L);
		c = roundH(c, d, a, b, x[15], 16L, 530742520L);
		b = roundH(b, c, d, a, x[2], 23L, 3299628645L);

		a = roundI(a, b, c, d, x[0], 6L, 4096336452L);
		d = roundI(d, a, b, c, x[7], 10L, 1126891415L);
		c = roundI(c, d, a, b, x[14], 15L, 2878612391L);
		b = roundI(b, c, d, a, x[5], 21L, 4237533241L);
		a = roundI(a, b, c, d, x[12], 6L, 1700485571L);
		d = roundI(d, a, b, c, x[3], 10L, 2399980690L);
		c = roundI(c, d, a, b, x[10], 15L, 4293915773L);
		b = roundI(b, c, d, a, x[1], 21L, 2240044497L);
		a = roundI(a, b, c, d, x[8], 6L, 1873313359L);
		d = roundI(d, a, b, c, x[15], 10L, 4264355552L);
		c = roundI(c, d, a, b, x[6], 15L, 2734768916L);
		b = roundI(b, c, d, a, x[13], 21L, 1309151649L);
		a = roundI(a, b, c, d, x[4], 6L, 4149444226L);
		d = roundI(d, a, b, c, x[11], 10L, 3174756917L);
		c = roundI(c, d, a, b, x[2], 15L, 718787259L);
		b = roundI(b, c, d, a, x[9], 21L, 3951481745L);

		// Adding rather than replacing chains this block's result into the next block.
		state[0] = state[0] + a;
		state[1] = state[1] + b;
		state[2] = state[2] + c;
		state[3] = state[3] + d;
	}

	/**
	 * Writes the low 32 bits of each long as four little-endian bytes, e.g. 0x04030201 becomes 01
	 * 02 03 04; len must be a multiple of 4 and no longer than output.
	 */
	private static void Encode(byte[] output, long[] input, int len) {
		int i = 0;
		for (int j = 0; j < len; j += 4) {
			output[j] = (byte) (input[i] & 0xffL);
			output[j + 1] = (byte) (input[i] >>> 8 & 0xffL);
			output[j + 2] = (byte) (input[i] >>> 16 & 0xffL);
			output[j + 3] = (byte) (input[i] >>> 24 & 0xffL);
			i++;
		}

	}

	/**
	 * Reverse of Encode: bytes 01 02 03 04 become 0x04030201; b2iu stops bytes above 127 from
	 * sign-extending into the other bytes.
	 */
	private static void Decode(long[] output, byte[] input, int len) {
		int i = 0;
		for (int j = 0; j < len; j += 4) {
			output[i] = b2iu(input[j])
					| (b2iu(input[j + 1])) << 8
					| (b2iu(input[j + 2])) << 16
					| (b2iu(input[j + 3])) << 24;
			i++;
		}

	}

	public static String byteHEX(byte b) {
		char digits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
				'B', 'C', 'D', 'E', 'F'};
		char chars[] = new char[2];
		// The mask after >>> discards the sign bits that byte-to-int promotion brings in, so -1
		// (0xFF) gives "FF" instead of an index outside digits.
		chars[0] = digits[b >>> 4 & 0xf];
		chars[1] = digits[b & 0xf];
		String s = new String(chars);
		return s;
	}

	/**
	 * Token layout: UserID, the decimal length of currentmicnum, the step from randomNum, the
	 * scrambled string of length + 30 characters, then getofStr applied twice to that scrambled
	 * string. Example: a 4-character code with step 3 appends "4", "3", 34 characters and 32 hex
	 * characters.
	 */
	public static String getSso(String currentmicnum, String UserID) {
		int myData = currentmicnum.length();
		int myEncrypt = randomNum(2, 5);
		StringBuffer mySsoTemp = new StringBuffer();
		mySsoTemp.append(UserID);
		mySsoTemp.append(myData);
		mySsoTemp.append(myEncrypt);
		String myCurrentMicNum = SsoUtil.randomString(myData, currentmicnum, myEncrypt);
		mySsoTemp.append(myCurrentMicNum);
		mySsoTemp.append(SsoUtil.getofStr(SsoUtil.getofStr(myCurrentMicNum)));
		return mySsoTemp.toString();
	}

	public void getSso2() {
		String ShengQing = "";
		int Num3 = Integer.parseInt(ShengQing.charAt(0) + "");
		int Num4 = Integer.parseInt(ShengQing.charAt(1) + "");
		Num5:
		{
			String Num45 = ShengQing.substring(0, Num3 + 30);
			String Num65 = ShengQing.substring(Num3 + 30);
			int Num7 = 0;
			String Num8 = MD52.GetMD5Code(MD52.GetMD5Code(Num45));
			if (Num65.equals(Num8)) {
				StringBuffer Numd = new StringBuffer();
				for (int i = 0; i < Num3 + 30; i++) {
					if (i % Num4 == 0) {
						Numd.append(Num45.charAt(i));
						Num7++;
					} else if (Num7 >= Num3) {
						break Num5;
					}
				}
			}
			break Num5;
		}
	}

	/**
	 * With min 2 and max 5, nextInt gives 0 to 4 and % 4 maps 4 to 0, so results run from 2 to 5
	 * and 2 is twice as likely as the others.
	 */
	public static int randomNum(int min, int max) {
		Random random = new SecureRandom();
		return (random.nextInt(max) % (max - min + 1) + min);
	}

	/**
	 * Builds tokens for codes 1011 through 1051 with a fixed user id and discards them.
	 */
	public static void main(String[] args) throws IOException {
		int Num = 10;
		while (Num < 51) {
			SsoUtil.getSso("" + (1000 + (Num + 1)), "86A361D9C38C3EAEFE31583AC1A61370");
			Num++;
		}
	}

	public static void insertt() {
	}

	/**
	 * Every index1-th position, starting at 0, carries the next character of num, and every other
	 * position gets a random digit or capital letter. Example: length 4 and index1 2 give 34
	 * characters with num at positions 0, 2, 4 and 6. Characters fit only while r*index1 < length
	 * + 30, so with length 10 and index1 5 only the first 8 are placed. index1 must be positive,
	 * or i % index1 throws.
	 */
	public static final String randomString(int length, String num, int index1) {
		 int length1 = length + 30;
        // The generator and character table are built once and reused by later calls.
        if (randGen == null) {
            randGen = new SecureRandom();
            numbersAndLetters = ("0123456789" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();
        }
        char[] randBuffer = new char[length1];
     	int r = 0;
        for (int i = 0; i < length1; i++) {
            if (i % index1 == 0) {
                if (r < length){
                    randBuffer[i] = num.charAt(r);
                }else{
                    randBuffer[i] = numbersAndLetters[randGen.nextInt(35)];
                }
                r++;
            } else {
                randBuffer[i] = numbersAndLetters[randGen.nextInt(35)];
                continue;
            }
        }
        return new String(randBuffer);
	}

	/**
	 * Takes y's bit where x is set and z's bit where x is clear.
	 */
	private static long selectFunc(long x, long y, long z) {
		return x & y | ~x & z;
	}

	/**
	 * Takes x's bit where z is set and y's bit where z is clear.
	 */
	private static long selectAlt(long x, long y, long z) {
		return x & z | y & ~z;
	}

	private static long parityHash(long x, long y, long z) {
		return x ^ y ^ z;
	}

	/**
	 * ~ on a long also sets the upper 32 bits; the int cast in roundI drops them.
	 */
	private static long xorNotHash(long x, long y, long z) {
		return y ^ (x | ~z);
	}

	/**
	 * Maps a byte to 0 through 255, e.g. -128 to 128 and -1 to 255.
	 */
	public static long b2iu(byte b) {
		if (b < 0)
			return 256 + b;
		else
			return b;
	}
}
