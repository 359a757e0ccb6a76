/*
 * Encodes bytes to Base64 chars and decodes them back, using the standard alphabet with '='
 * padding. A static table maps each char to its 6-bit value, or -1 for any other char, so decode
 * skips those chars.
 */
package com.talrivan.newaction.utils;

public class Base64Utils {

	/**
	 * Index 64 is '=', which encode uses as padding.
	 */
	private static final char[] alphabet="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
	private static final byte[] codes=new byte[256];
	
	static{
		for (int i=0; i< 256; i++) codes[i] = -1;
        for (int i='A'; i<='Z'; i++) codes[i] = (byte)(i-'A'); 
        for (int i='a'; i<='z'; i++) codes[i] = (byte)(26+i-'a');
        for (int i='0'; i<='9'; i++) codes[i] = (byte)(52+i-'0');
        codes['+']=62;
        codes['/']=63;
	}
	
	public static char[] encode(byte[] data){
		// Four chars are produced per started group of three bytes, so 5 bytes give 8 chars.
		char[] out = new char[((data.length + 2) / 3) * 4];
		for (int i=0,index=0;i<data.length;i+=3,index+=4) {
			boolean quad=false;
		    boolean trip=false;
		    int val=(0xFF & (int)data[i])<<8;
		    if (i+1<data.length) {
		       val|=(0xFF&(int)data[i+1]);
		       trip=true;
		    }
		    val<<=8;
		    if (i+2<data.length){
		    	val|=(0xFF&(int)data[i+2]);
		    	quad=true;
		    }
		    // Chars are filled from last to first, 6 bits at a time. A missing second or third
		    // byte yields '=', so 1 byte ends in "==".
		    out[index+3]=alphabet[(quad?(val&0x3F):64)];
		    val>>=6;
		    out[index+2]=alphabet[(trip?(val&0x3F):64)];
		    val>>=6;
		    out[index+1]=alphabet[val&0x3F];
		    val>>=6;
		    out[index]=alphabet[val&0x3F];
		  }
		  return out;
	}

	public static byte[] decode(char[] data){
		  // For example, 8 chars give 6 bytes, and a trailing "==" drops that to 4.
		  int len = ((data.length + 3) / 4) * 3;
		    if (data.length > 0 && data[data.length - 1] == '=') --len;
		    if (data.length > 1 && data[data.length - 2] == '=') --len;
		    byte[] out = new byte[len];
		    int shift = 0;
		    int accum = 0;
		    int index = 0;
		    for ( int ix=0; ix<data.length; ix++ ) {
		      int value = codes[ data[ix] & 0xFF ]; // 0xff to suppress sign extension in the case of a non-ASCII character
		      if ( value >= 0 ) {
		        // Bits build up 6 at a time, and each time 8 or more are pending, the top 8 are
		        // written out as one byte.
		        accum <<= 6;
		        shift += 6;
		        accum |= value;
		        if ( shift >= 8 ) {
		          shift -= 8;
		          out[ index++ ] = (byte) ((accum >> shift) & 0xff);
		        }
		      }
		    }
		    if (index != out.length) throw new Error("miscalculated data length!");
		    return out;
	}

}
