package com.galtenex.encryptor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * <code>ByteUtils</code> collects fundamental methods for SDK code.
 */
public class ByteUtils {
	
	/**
	 * prohibited constructor
	 */
	private ByteUtils() {
		
	}

	/**
	 * convert bytes to int
	 * @param value the value to convert
	 * @return an integer value representing the bytes
	 */
	public static final int bytesToInt(byte[] value) {
		int ret = 0;
		for(int i=value.length-1; i>=0; --i)
			ret += (value[value.length-1-i] & 0xff) << (8*i);
		return ret;
	}
	
	/**
	 * convert an integer value to a big-endian byte array with <code>minlen</code> bytes.
	 * leading zero bytes are dropped until the value fits; the value must fit in <code>minlen</code> bytes.
	 * @param value the integer to convert
	 * @param minlen length of the result
	 * @return a byte array with <code>minlen</code> bytes.
	 */
	public static final byte[] intToBytes(int value, int minlen) {
		byte[] v = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(value).array();
		ByteBuffer bb = ByteBuffer.allocate(minlen);
		
		int firstSignificantByteIdx = 4;
		boolean skip = true;
		for(byte b : v) {
			if(skip && b == 0x00) {
				if(firstSignificantByteIdx > minlen) {
					--firstSignificantByteIdx;
				} else {
					--firstSignificantByteIdx;
					bb.put(b);
					skip = false;
				}
			} else {
				skip = false;
				--firstSignificantByteIdx;
				bb.put(b);
			}
		}
		
		return bb.array();
	}
	
	/**
	 * split the given byte array to an array of byte arrays.
	 * the result is indexed from the beginning. for example,
	 * <code>bytes[0]</code> will hold the portion cut from the
	 * beginning of the source bytes.
	 * @param src source bytes
	 * @param start starting position
	 * @param lengths lengths to split
	 * @return an array of byte arrays
	 */
	public static byte[][] splitBytes(byte[] src, int start, int... lengths) {
		byte[][] result = new byte[lengths.length][];
		
		int start_ = start;
		for(int i=0; i<lengths.length; ++i) {
			result[i] = copyOfRange(src, start_, lengths[i]);
			start_ += lengths[i];
		}
		
		return result;
	}
	
	/**
	 * copy the given byte array with given starting position with given length.
	 * @param orig original byte array
	 * @param start start position
	 * @param base number of bytes to copy
	 * @return a portion of the original array. new byte array.
	 */
	public static byte[] copyOfRange(byte[] orig, int start, int base) {
		byte[] ret = new byte[base];
		System.arraycopy(orig, start, ret, 0, base);
		return ret;
	}

	/**
	 * exclusive-or the source bytes with the mask bytes
	 * @param src source bytes
	 * @param srcidx source start position
	 * @param mask mask bytes
	 * @param maskidx mask start position
	 * @param len number of bytes to process
	 * @return exclusive-or'd result
	 */
	public static byte[] xorBytes(byte[] src, int srcidx, byte[] mask, int maskidx, int len) {
		byte[] ret = new byte[len];
		for(int i=0; i<len; ++i)
			ret[i] = (byte) (src[srcidx + i] ^ mask[maskidx + i]);
		return ret;
	}
	
	/**
	 * concatenate the given bytes in order.
	 * @param bytes byte arrays to concatenate
	 * @return concated byte array
	 */
	public static byte[] concat(byte[]... bytes) {
		// calculate size
		int size = 0;
		for(byte[] b : bytes) {
			size += b.length;
		}
		
		byte[] ret = new byte[size];
		
		int i = 0;
		for(byte[] b : bytes) {
			System.arraycopy(b, 0, ret, i, b.length);
			i += b.length;
		}
		
		return ret;
	}

	public static byte[] trimTrailingZeros(byte[] in) {
		int i = in.length-1;
		while(i >= 0 && in[i] == (byte)0) {
			--i;
		}
		
		++i;
		
		byte[] ret = in;
		if(in.length > i) {
			ret = new byte[i];
			System.arraycopy(in, 0, ret, 0, ret.length);
		}
		
		return ret;
	}

	/**
	 * count number of bits in given byte.
	 * @param b byte to test
	 * @return number of bits
	 */
	public static int bitCount(byte b) {
		return bitCount(0x000000ff & (int) b);
	}

	public static int bitCount(int b) {
		int ret = 0;
		for(int i=0; i<8; ++i) {
			ret += b&0x01;
			b >>= 1;
		}
		
		return ret;
	}
	
}
