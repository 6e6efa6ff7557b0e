package com.melrovan.edu.im.imservice.support.audio;

public class OggCrc {
	private static int[] crc_lookup=new int[256];
	
	static{
		for (int i=0;i<crc_lookup.length;i++){
			// Each table entry is its index placed in the top eight bits and shifted through all
			// eight bits.
			int r=i<<24;
			for(int j=0;j<8;j++)
				r=((r&0x80000000)!=0?(r<<1)^0x04c11db7: (r<<1)); // The same
			// as the
			// ethernet
			// generator
			// polynomial
			crc_lookup[i]=r&0xffffffff;
		}
	}
	 /**
	  * Takes len bytes starting at off into crc, high byte first; passing the returned value back
	  * in continues across buffers.
	  */
	 public static int checksum(int crc,byte[] data,int off,int len) {
	        int i = off;
	        int end = len + off;
	        for (; i < end; i++) {
	            // instead of applying the crc register to each bit of data
	            // this will apply 8 bits at a time to the register
	            crc = (crc << 8) ^ crc_lookup[((crc >>> 24) & 0xff) ^ ((data[i]) & 0xff)];
	        }
	        return crc;
	    }
}
