/*
 * Computes a 20-byte digest using SHA-1's initial values, round constants and 80-step structure.
 * update() counts input bits and fills a 64-byte buffer, and each full buffer goes through
 * transform(), which folds the block into the five-word state. digest() pads through update(),
 * appends the saved length and reads the state out. Because state, count and buffer persist
 * between calls, reset() must run before new input is hashed on the same instance.
 */
package com.oblato.vpm.config;

import com.oblato.util.Util;

import java.io.FileInputStream;

public class LicSha1
{
  private int[] state = new int[5];
  /**
   * The message length in bits, kept as a 64-bit value split across two ints, with count[1] as the
   * high half.
   */
  private int[] count = new int[2];
  private byte[] buffer = new byte[64];
  private byte[] block;

  // rotate x left n bits
  private int rol(int x, int n)
  {
    int y;
    // Called only with n of 1, 5 and 30, so both shifts stay within 1 to 31 bits.
    y = x << n;
    y |= x >>> (32 - n);
    return y;
  }

  // read the 32-bit word at index i from block[], least significant byte first
  private int blk0(int i)
  {
    // Word i covers bytes 4i to 4i+3 with the lowest byte first; for i = 1 that is block[4] to
    // block[7], and block[7] lands in the top 8 bits.
    int value = 0;
    for (int j = 0; j < 4; j++)
      value |= (block[i * 4 + j] & 0xFF) << (j * 8);

    return value;
  }

  // mutate the block value at location i
  // use block[] as a byte[] data store
  private int blk(int i)
  {
    // Expands the 16-word circular schedule: (i+13)&15, (i+8)&15 and (i+2)&15 are i-3, i-8 and
    // i-14 mod 16, so for i = 16 slots 13, 8, 2 and 0 combine and the result overwrites slot 0.
    int value = (rol(blk0((i + 13) & 15) 
		   ^ blk0((i + 8) & 15)
		   ^ blk0((i + 2) & 15)
		   ^ blk0(i & 15), 1));

    int word = value;
    for (int j = 0; j < 4; j++) {
      block[4 * (i & 15) + j] = (byte) (word & 0xFF);
      word >>>= 8;
    }

    return value;
  }

  // round functions; i is the word index into block[]
  private void R0(int[] w, int a, int b, int c, int d, int e, int i)
  {
    // R0 reads the first 16 words straight from block, while R1 to R4 draw expanded words from
    // blk().
    w[e] += ((w[d] ^ (w[b] & (w[c] ^ w[d]))) + blk0(i) + 0x5A827999 + rol(w[a], 5));
    w[b] = rol(w[b], 30);
  }

  private void R1(int[] w, int a, int b, int c, int d, int e, int i)
  {
    w[e] += ((w[d] ^ (w[b] & (w[c] ^ w[d]))) + blk(i) + 0x5A827999 + rol(w[a], 5));
    w[b] = rol(w[b], 30);
  }

  private void R2(int[] w, int a, int b, int c, int d, int e, int i)
  {
    w[e] += ((w[b] ^ w[c] ^ w[d]) + blk(i) + 0x6ED9EBA1 + rol(w[a], 5));
    w[b] = rol(w[b], 30);
  }

  private void R3(int[] w, int a, int b, int c, int d, int e, int i)
  {
    // Takes the majority of b, c and d; R0 and R1 instead pick c or d by b, and R2 and R4 xor all
    // three.
    w[e] += (((w[b] | w[c]) & w[d]) | (w[b] & w[c])) + blk(i) + 0x8F1BBCDC 
      + rol(w[a], 5);
    w[b] = rol(w[b], 30);
  }

  private void R4(int[] w, int a, int b, int c, int d, int e, int i)
  {
    w[e] += ((w[b] ^ w[c] ^ w[d]) + blk(i) + 0xCA62C1D6 + rol(w[a], 5));
    w[b] = rol(w[b], 30);
  }

  // perform the sha1 transformation on the current block, adjust state
  private void transform()
  {
    // a to e are indexes into w; each step updates w[e] and rotates w[b], and the next call shifts
    // the names one place instead of moving values.
    int a = 0, b = 1, c = 2, d = 3, e = 4;

    // The copy keeps blk()'s in-place rewrites out of buffer.
    block = buffer.clone();
    int w[] = new int[5];
    System.arraycopy(state, 0, w, 0, 5);

    R0(w, a, b, c, d, e,  0);
    R0(w, e, a, b, c, d,  1);
    R0(w, d, e, a, b, c,  2);
    R0(w, c, d, e, a, b,  3);
    R0(w, b, c, d, e, a,  4);
    R0(w, a, b, c, d, e,  5);
    R0(w, e, a, b, c, d,  6);
    R0(w, d, e, a, b, c,  7);
    R0(w, c, d, e, a, b,  8);
    R0(w, b, c, d, e, a,  9);
    R0(w, a, b, c, d, e, 10);
    R0(w, e, a, b, c, d, 11);
    R0(w, d, e, a, b, c, 12);
    R0(w, c, d, e, a, b, 13);
    R0(w, b, c, d, e, a, 14);
    R0(w, a, b, c, d, e, 15);
    R1(w, e, a, b, c, d, 16);
    R1(w, d, e, a, b, c, 17);
    R1(w, c, d, e, a, b, 18);
    R1(w, b, c, d, e, a, 19);
    R2(w, a, b, c, d, e, 20);
    R2(w, e, a, b, c, d, 21);
    R2(w, d, e, a, b, c, 22);
    R2(w, c, d, e, a, b, 23);
    R2(w, b, c, d, e, a, 24);
    R2(w, a, b, c, d, e, 25);
    R2(w, e, a, b, c, d, 26);
    R2(w, d, e, a, b, c, 27);
    R2(w, c, d, e, a, b, 28);
    R2(w, b, c, d, e, a, 29);
    R2(w, a, b, c, d, e, 30);
    R2(w, e, a, b, c, d, 31);
    R2(w, d, e, a, b, c, 32);
    R2(w, c, d, e, a, b, 33);
    R2(w, b, c, d, e, a, 34);
    R2(w, a, b, c, d, e, 35);
    R2(w, e, a, b, c, d, 36);
    R2(w, d, e, a, b, c, 37);
    R2(w, c, d, e, a, b, 38);
    R2(w, b, c, d, e, a, 39);
    R3(w, a, b, c, d, e, 40);
    R3(w, e, a, b, c, d, 41);
    R3(w, d, e, a, b, c, 42);
    R3(w, c, d, e, a, b, 43);
    R3(w, b, c, d, e, a, 44);
    R3(w, a, b, c, d, e, 45);
    R3(w, e, a, b, c, d, 46);
    R3(w, d, e, a, b, c, 47);
    R3(w, c, d, e, a, b, 48);
    R3(w, b, c, d, e, a, 49);
    R3(w, a, b, c, d, e, 50);
    R3(w, e, a, b, c, d, 51);
    R3(w, d, e, a, b, c, 52);
    R3(w, c, d, e, a, b, 53);
    R3(w, b, c, d, e, a, 54);
    R3(w, a, b, c, d, e, 55);
    R3(w, e, a, b, c, d, 56);
    R3(w, d, e, a, b, c, 57);
    R3(w, c, d, e, a, b, 58);
    R3(w, b, c, d, e, a, 59);
    R4(w, a, b, c, d, e, 60);
    R4(w, e, a, b, c, d, 61);
    R4(w, d, e, a, b, c, 62);
    R4(w, c, d, e, a, b, 63);
    R4(w, b, c, d, e, a, 64);
    R4(w, a, b, c, d, e, 65);
    R4(w, e, a, b, c, d, 66);
    R4(w, d, e, a, b, c, 67);
    R4(w, c, d, e, a, b, 68);
    R4(w, b, c, d, e, a, 69);
    R4(w, a, b, c, d, e, 70);
    R4(w, e, a, b, c, d, 71);
    R4(w, d, e, a, b, c, 72);
    R4(w, c, d, e, a, b, 73);
    R4(w, b, c, d, e, a, 74);
    R4(w, a, b, c, d, e, 75);
    R4(w, e, a, b, c, d, 76);
    R4(w, d, e, a, b, c, 77);
    R4(w, c, d, e, a, b, 78);
    R4(w, b, c, d, e, a, 79);

    // update state
    state[0] += w[a];
    // The argument pattern repeats every five steps and 80 is a multiple of five, so a to e again
    // name indexes 0 to 4 when these sums run.
    state[1] += w[b];
    state[2] += w[c];
    state[3] += w[d];
    state[4] += w[e];
  }

  public LicSha1()
  {
    reset();
  }

  // update digest
  public void update(byte[] data)
  {
      update(data, data.length);
  }

  // update digest for 0 through len
  public void update(byte[] data, int len)
  {
    if (len > data.length)
      len = data.length;

    int curlen = (count[0] >>> 3) & 0x3F;

    // update count[0] for number of bits update
    count[0] += (len << 3);
    // When the new low word compares below the amount just added, one is carried into count[1];
    // len >>> 29 then adds the bits that len << 3 shifted past 32.
    if (count[0] < (len << 3))
      count[1]++;
    count[1] += (len >>> 29);

    // transform as many times as possible.
    int i = 0;
    // For example, with 60 bytes buffered and len 10, 4 bytes fill the buffer for one transform(),
    // the loop is skipped, and the last 6 bytes go to buffer[0].
    if (curlen + len > 63) {
      i = 64 - curlen;
      System.arraycopy(data, 0, buffer, curlen, i);
      transform();
      for (; i + 63 < len; i+= 64) {
        System.arraycopy(data, i, buffer, 0, 64);
        transform();
      }
      curlen = 0;
    }

    // buffer remaining input
    System.arraycopy(data, i, buffer, curlen, len - i);
  }

  // update digest value
  public byte[] digest()
  {
    // The length is captured before padding because the padding calls raise count; bytes 0 to 3
    // come from count[1], high byte first.
    byte bits[] = new byte[8];
    for (int i = 0; i < 8; i++)
      bits[i] = (byte) (((count[ i<4 ? 1:0]) >>> ((3 - (i & 3)) * 8)) & 0xFF);

    // pad out to 56 mod 64.
    update(new byte[] {(byte) 0x80});
    // Bits 3 to 8 of count[0] hold the buffered byte count times 8, so the loop stops at 56 bytes
    // (0x1C0); a 3-byte message plus 0x80 gets 52 zero bytes, and the 8 length bytes then complete
    // the block.
    while((count[0] & 0x1F8) != 0x1C0)
      update(new byte[] {0x00});

    // append length (before padding)
    update(bits);

    // output a byte array
    byte digest[] = new byte[20];
    for (int i = 0; i < 20; i++)
      digest[i] = (byte) ((state[i >>> 2] >>> ((3 - (i & 3)) * 8)) & 0xFF);

    return digest;
  }

  // Reset state variables. 
  public void reset()
  {
    state[0] = 0x67452301;
    state[1] = 0xEFCDAB89;
    state[2] = 0x98BADCFE;
    state[3] = 0x10325476;
    state[4] = 0xC3D2E1F0;

    // buffer keeps its old bytes, but with the count at zero later input overwrites it from
    // position 0 before any transform().
    count[0] = count[1] = 0;
  }

  public static void main(String[] args)
  {
    if (args.length != 1) {
      System.out.println("Usage: LicSha1 < file name>");
      System.exit(0);
    }
    try {
      FileInputStream file = new FileInputStream(args[0]);
      LicSha1 sha1 = new LicSha1();
      // read the file
      byte[] buffer = new byte[1024];
      int nrbytes = file.read(buffer);
      sha1.update(buffer, nrbytes);
      // Reading continues only while the previous read filled all 1024 bytes.
      while (nrbytes == buffer.length) {
          nrbytes = file.read(buffer);
          sha1.update(buffer, nrbytes);
      }

      // All file bytes are now in the digest
      String digest = Util.byteArrayToHexString(sha1.digest());
      System.out.println("digest = " + digest);
    } 
    catch (Exception e) {
      System.out.println(e);
    }
  }

}
