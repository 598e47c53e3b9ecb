/*
 * Converts between byte arrays and Base64 text using the standard alphabet with '=' padding:
 * encode packs every 3 input bytes into 4 characters, carrying leftover bits in r, and decode
 * reverses this, returning null on malformed input.
 */
package com.oblato.wgpr.builtins;

// This class encodes and decodes Base 64 data.

public class Base64 {
	private static final String base64_table =
				"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	public static String encode( byte[] in ) {
		// Empty input yields null, not an empty string.
		if( in.length < 1 ) return null;

		int r = 0;
		int i;
		StringBuffer sb = new StringBuffer( in.length + 4 );

		for( i = 0; i < in.length; ++i ) {
			switch( i % 3 ) {
				case 0:
					sb.append( base64_table.charAt( (in[i] & 0xff) >> 2 ) );
					// r keeps the low 2 bits of this byte, shifted to the top of the next 6-bit
					// index; for "M" (0x4D) this emits index 19 'T' and leaves r = 16.
					r = ((in[i] & 0xff) & 0x03) << 4;
					break;
				case 1:
					sb.append( base64_table.charAt( r | ((in[i] & 0xff) >> 4) ) );
					r = ((in[i] & 0xff) & 0x0f) << 2;
					break;
				case 2:
					sb.append( base64_table.charAt( r | ((in[i] & 0xff) >> 6) ) );
					sb.append( base64_table.charAt( (in[i] & 0xff) & 0x3f ) );
					r = 0;
					break;
			}
		}

		if( i % 3 != 0 )
			sb.append( base64_table.charAt( r ) );

		// Falls through on purpose: one leftover byte gets two '=' and two leftover bytes get one,
		// so "M" becomes "TQ==".
		switch( i % 3 ) {
			case 1:
				sb.append( '=' );
			case 2:
				sb.append( '=' );
		}

		return sb.toString();
	}

	public static byte[] decode( String s ) {
		byte[] s_bytes = new byte[s.length()];
		// Room for 3 bytes per full 4-character group; the k checks below return null once a group
		// would overrun it.
		int in_bytes = s_bytes.length / 4 * 3;
		byte[] in = new byte[in_bytes];
		int k = 0;
		int byte_val = 0;

		for( int i = 0; i < s_bytes.length; ++i ) {
			s_bytes[i] = (byte) s.charAt( i );
		}

		int i;

		for( i = 0; i < s_bytes.length && s_bytes[i] != '='; ++i ) {
			byte_val = base64_table.indexOf( s_bytes[i] );
			if( byte_val == -1 ) {
				return null;
			}

			switch( i & 0x03 ) {
				case 0:
					if( k >= in_bytes ) return null;
					in[k] = (byte) (byte_val << 2);
					break;

				case 1:
					if( k >= (in_bytes - 1) ) return null;
					in[k++] |= (byte) (byte_val >> 4);
					in[k] = (byte) ((byte_val & 0x0f) << 4);
					break;

				case 2:
					if( k >= (in_bytes - 1) ) return null;
					in[k++] |= (byte) (byte_val >> 2);
					in[k] = (byte) ((byte_val & 0x03) << 6);
					break;

				case 3:
					if( k >= in_bytes ) return null;
					in[k++] |= (byte) byte_val;
					break;
			}
		}

		// Stopping at position 2 or 3 of a group means padding: the unused low bits of the last
		// character must be zero and the needed '=' must follow.
		switch( i & 0x03 ) {
			case 1:
				return null;

			case 2:
				if( (byte_val & 0x0f) != 0 ) return null;

				if( i + 1 >= s_bytes.length || s_bytes[i] != '=' || s_bytes[i+1] != '=' )
					return null;
				break;

			case 3:
				if( (byte_val & 0x03) != 0 ) return null;

				if( i >= s_bytes.length || s_bytes[i] != '=' )
					return null;
				break;

			default: break;
		}

		// k counts only completed bytes, so the copy drops the unused tail.
		byte[] out = new byte[k];
		System.arraycopy( in, 0, out, 0, k );
		return out;
	}

	private static void main( String[] args ) {
	}
}
