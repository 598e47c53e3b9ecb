/*
 * Computes the NT hash by encoding the passphrase as UTF-16LE and feeding it to the Bouncy Castle
 * MD4 digest. The 16-byte result is written out one byte at a time, so the output is always 32
 * characters for a non-null passphrase.
 */
package com.oblato.util;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.digests.MD4Digest;

/**
 * The NT password hash of SMB: MD4 of the passphrase in UTF-16LE, written as 32 upper-case hex
 * digits. Device accounts and keys in a configuration hold this text instead of the passphrase,
 * and the device login (LoginHelper) derives its challenge key from it.
 */
public class SmbEncrypt {

	/** Null for a null passphrase. */
	public static String ntEncrypt(String password) {
		if (password == null)
			return null;
		byte[] in = password.getBytes(StandardCharsets.UTF_16LE);
		byte[] hash = new byte[16];
		MD4Digest md4 = new MD4Digest();
		md4.update(in, 0, in.length);
		md4.doFinal(hash, 0);
		StringBuilder sb = new StringBuilder();
		for (byte b : hash)
			sb.append(String.format("%02X", b & 0xFF));
		return sb.toString();
	}
}
