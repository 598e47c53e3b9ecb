/*
 * Computes a 160-bit SHA-1-style digest over data fed in pieces. update appends bytes to a 64-byte
 * buffer and keeps a running bit count. Each time the buffer fills, transform mixes its 16 words
 * through 80 rounds into the five-word state. digest pads the message, appends the count and reads
 * 20 bytes out of state. It changes both state and count, so reset must run before the same object
 * hashes new data.
 */
package com.oblato.vpm.config;

import com.oblato.util.Util;

import java.io.FileInputStream;

/**  
  * This file implements the 160-bit "Secure Hash Algorithm" (FIPS PUB 180-1).
  * <p>
  * <b>API</b>: 
  * <p>
  *   Create a new LicSha1 object 's':<p>
  *     LicSha1 s = new LicSha1();
  * <p>
  *   Call this method for each chunk of the data to be hashed:
  *     s.update( <byte array> );
  * <p>
  *   Read the resulting message digest:<p>
  *     byte[] digest = s.digest(); 
  */

public class LicSha1 {
  /**
   * Running hash words, set by reset and added to at the end of each transform.
   */
  private int[] state = new int[5];
  /**
   * Message length in bits, with count[0] as the low word and count[1] as the high word.
   */
  private int[] count = new int[2];
  private byte[] buffer = new byte[64];
  /**
   * Working copy of buffer for one transform, which blk rewrites in place as the expanded
   * schedule.
   */
  private byte[] block;

  private int rol(int a, int b) {
    return (a << b) | (a >>> (32-b));
  }

  /**
   * Builds word i from bytes 4i to 4i+3 of block, with byte 4i as the lowest eight bits.
   */
  private int blk0(int i) {
    int result = 0;
    for (int j=0; j<4; j++)
      result |= (block[4*i+j] & 0xff) << 8 * j;
    return result;
  }

  /**
   * Derives a schedule word from a 16-word circular window and stores it back in slot i&15, so
   * rounds 16-79 reuse just 64 bytes. For example, i=16 mixes slots 13, 8, 2 and 0 and then
   * overwrites slot 0.
   */
  private int blk(int i) { 
    int result = rol(blk0((i+13)&15) ^ blk0((i+8)&15) ^
                     blk0((i+2)&15) ^ blk0(i&15),1);
    int tmp = result;
    for (int j=0; j<4; j++, tmp>>>=8)
      block[4*(i&15)+j] = (byte) (tmp & 0xff);
    return result;
  }

  /**
   * Adds the choice of c or d picked by b, the word, the constant and a rotated a into e, then
   * rotates b. The five arguments are slot numbers in s3, so callers rotate names instead of
   * moving values.
   */
  private void R0(int[] s3, int a, int b, int c, int d, int e, int i) {
    s3[e] += (s3[b] & (s3[c] ^ s3[d]) ^ s3[d]) + blk0(i) + 0x5A827999 + rol(s3[a],5);
    s3[b] = rol(s3[b],30);
  }

  private void R1(int[] s3, int a, int b, int c, int d, int e, int i) {
    s3[e] += (s3[b] & (s3[c] ^ s3[d]) ^ s3[d]) + blk(i) + 0x5A827999 + rol(s3[a],5);
    s3[b] = rol(s3[b],30);
  }

  private void R2(int[] s3, int a, int b, int c, int d, int e, int i) {
    s3[e] += (s3[b] ^ s3[c] ^ s3[d]) + blk(i) + 0x6ED9EBA1 + rol(s3[a],5);
    s3[b] = rol(s3[b],30);
  }

  /**
   * Majority function: a bit is set when at least two of b, c and d have it.
   */
  private void R3(int[] s3, int a, int b, int c, int d, int e, int i) {
    s3[e] += ((s3[b] | s3[c]) & s3[d] | s3[b] & s3[c]) + blk(i) + 0x8F1BBCDC + rol(s3[a],5);
    s3[b] = rol(s3[b],30);
  }

  private void R4(int[] s3, int a, int b, int c, int d, int e, int i) {
    s3[e] += (s3[b] ^ s3[c] ^ s3[d]) + blk(i) + 0xCA62C1D6 + rol(s3[a],5);
    s3[b] = rol(s3[b],30);
  }

  /**
   * Hashes the 64 bytes in buffer into state. Each round call shifts the slot names by one place,
   * and at the end each state word gains its matching s3 slot.
   */
  private void transform() {
    int a=0, b=1, c=2, d=3, e=4;
    block = (byte[])buffer.clone();
    int[] s3 = new int[5];
    System.arraycopy(state, 0, s3, 0, 5);
    R0(s3,a,b,c,d,e, 0); R0(s3,e,a,b,c,d, 1); R0(s3,d,e,a,b,c, 2);
    R0(s3,c,d,e,a,b, 3); R0(s3,b,c,d,e,a, 4); R0(s3,a,b,c,d,e, 5);
    R0(s3,e,a,b,c,d, 6); R0(s3,d,e,a,b,c, 7); R0(s3,c,d,e,a,b, 8);
    R0(s3,b,c,d,e,a, 9); R0(s3,a,b,c,d,e,10); R0(s3,e,a,b,c,d,11);
    R0(s3,d,e,a,b,c,12); R0(s3,c,d,e,a,b,13); R0(s3,b,c,d,e,a,14);
    R0(s3,a,b,c,d,e,15); R1(s3,e,a,b,c,d,16); R1(s3,d,e,a,b,c,17);
    R1(s3,c,d,e,a,b,18); R1(s3,b,c,d,e,a,19); R2(s3,a,b,c,d,e,20);
    R2(s3,e,a,b,c,d,21); R2(s3,d,e,a,b,c,22); R2(s3,c,d,e,a,b,23);
    R2(s3,b,c,d,e,a,24); R2(s3,a,b,c,d,e,25); R2(s3,e,a,b,c,d,26);
    R2(s3,d,e,a,b,c,27); R2(s3,c,d,e,a,b,28); R2(s3,b,c,d,e,a,29);
    R2(s3,a,b,c,d,e,30); R2(s3,e,a,b,c,d,31); R2(s3,d,e,a,b,c,32);
    R2(s3,c,d,e,a,b,33); R2(s3,b,c,d,e,a,34); R2(s3,a,b,c,d,e,35);
    R2(s3,e,a,b,c,d,36); R2(s3,d,e,a,b,c,37); R2(s3,c,d,e,a,b,38);
    R2(s3,b,c,d,e,a,39); R3(s3,a,b,c,d,e,40); R3(s3,e,a,b,c,d,41);
    R3(s3,d,e,a,b,c,42); R3(s3,c,d,e,a,b,43); R3(s3,b,c,d,e,a,44);
    R3(s3,a,b,c,d,e,45); R3(s3,e,a,b,c,d,46); R3(s3,d,e,a,b,c,47);
    R3(s3,c,d,e,a,b,48); R3(s3,b,c,d,e,a,49); R3(s3,a,b,c,d,e,50);
    R3(s3,e,a,b,c,d,51); R3(s3,d,e,a,b,c,52); R3(s3,c,d,e,a,b,53);
    R3(s3,b,c,d,e,a,54); R3(s3,a,b,c,d,e,55); R3(s3,e,a,b,c,d,56);
    R3(s3,d,e,a,b,c,57); R3(s3,c,d,e,a,b,58); R3(s3,b,c,d,e,a,59);
    R4(s3,a,b,c,d,e,60); R4(s3,e,a,b,c,d,61); R4(s3,d,e,a,b,c,62);
    R4(s3,c,d,e,a,b,63); R4(s3,b,c,d,e,a,64); R4(s3,a,b,c,d,e,65);
    R4(s3,e,a,b,c,d,66); R4(s3,d,e,a,b,c,67); R4(s3,c,d,e,a,b,68);
    R4(s3,b,c,d,e,a,69); R4(s3,a,b,c,d,e,70); R4(s3,e,a,b,c,d,71);
    R4(s3,d,e,a,b,c,72); R4(s3,c,d,e,a,b,73); R4(s3,b,c,d,e,a,74);
    R4(s3,a,b,c,d,e,75); R4(s3,e,a,b,c,d,76); R4(s3,d,e,a,b,c,77);
    R4(s3,c,d,e,a,b,78); R4(s3,b,c,d,e,a,79);
    state[0] += s3[a];
    state[1] += s3[b];
    state[2] += s3[c];
    state[3] += s3[d];
    state[4] += s3[e];
  }

  public LicSha1() {
    reset();
  }

  public void update(byte[] d) {
    update(d, d.length);
  }

  /**
   * Appends the first len bytes of from, where j is how full buffer already is. For j=60 and
   * len=70, 4 bytes complete a block and bytes 4 to 67 form a second block. The last 2 bytes stay
   * in buffer[0..1].
   */
  public void update(byte[] from, int len)
  { 
    if (len > from.length) len = from.length;
    int i = 0;
    int j = (count[0] >>> 3) & 63;
    // bit count with carry into the high word
    if ((count[0] += len << 3) < len << 3)
      count[1]++;
    count[1] += len >>> 29;
    if (j + len > 63) {
      i = 64 - j;
      System.arraycopy(from, 0, buffer, j, i);
      transform();
      for ( ; i + 63 < len; i+=64) {
        System.arraycopy(from, i, buffer, 0, 64);
        transform();
      }
      j = 0;
    }
    System.arraycopy(from, i, buffer, j, len-i);
  }

  /**
   * Saves the bit length first, because padding raises count. Zero bytes follow the 0x80 until
   * count mod 512 is 448, so the 8 length bytes end a block exactly. Output takes each state word
   * most significant byte first.
   */
  public byte[] digest() {
    byte[] bits = new byte[8];
    for (int i=0; i<8; i++)
      bits[i] = (byte) ((count[i>=4?0:1] >>> ((3-(i&3)) * 8)) & 0xff);
    update(new byte[]{(byte)0x80});
    while ((count[0] & 504) != 448)
      update(new byte[]{0});
    update(bits);
    byte[] digest = new byte[20];
    for (int i=0; i<20; i++)
      digest[i] = (byte) ((state[i>>>2] >>> ((3-(i&3)) * 8)) & 0xff);    
    return digest;
  }
   
  public void reset() {
    state[0] = 0x67452301;
    state[1] = 0xEFCDAB89;
    state[2] = 0x98BADCFE;
    state[3] = 0x10325476;
    state[4] = 0xC3D2E1F0;
    count[1] = count[0] = 0;
  }

  /**
   * Prints the hex digest of the file named by the single argument, reading 1024 bytes at a time.
   */
  public static void main(String[] args) {
    if (args.length != 1) {
      System.out.println("Usage: LicSha1 < file name>");
      System.exit(0);
    }
    try {
      FileInputStream in = new FileInputStream(args[0]);
      LicSha1 s = new LicSha1();
      byte buf[] = new byte[1024];
      int bytesRead;
      
      bytesRead = in.read(buf);
      if (bytesRead > 0)
        s.update(buf, bytesRead);
      
      while (bytesRead == 1024) {
      	bytesRead = in.read(buf);
      	if (bytesRead > 0)
      	  s.update(buf, bytesRead);
      }
      
      String res = Util.byteArrayToHexString(s.digest());  
      System.out.println("digest = " + res);
    } 
    catch(Exception e) {
      System.out.println(e);
    }
  }

}
