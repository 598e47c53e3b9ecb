/*
 * Writes and reads the text header placed in front of a saved backup image. createHeader builds
 * the header bytes, binding the image to the appliance serial through a SHA-256 digest of serial
 * and passphrase. parseHeader reads at most the first 4096 bytes of a file back into an instance:
 * the plain fields go into a DataContainer and the digest is held apart. validatePassphrase later
 * recomputes that digest from the parsed serial, so a passphrase can be checked without being
 * stored.
 */
package com.oblato.vpm.config;

import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.DataNotFoundException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.apache.log4j.Logger;

/**
 * The header written in front of a backup image saved from an appliance: which appliance package
 * and serial number it came from and a digest of its passphrase, so that a restore can be checked
 * before the image is sent. The header is text lines "name=value" after a marker line, ended by an
 * empty line; getSize() is its length, the bytes a restore skips.
 */
public class BackupImageHeader
{
    static Logger logger = Logger.getLogger(BackupImageHeader.class);

    private static final String MARKER = "BACKUP-IMAGE-HEADER";
    /**
     * A header longer than this is never found: parseHeader reads only this many bytes and returns
     * null when no blank line falls within them.
     */
    private static final int MAX_SIZE = 4096;

    private DataContainer dc = new DataContainer();
    /**
     * Digest taken from the key= line; held here rather than in dc so that getDc shows only the
     * plain fields.
     */
    private String key = "";
    /**
     * Byte offset just past the terminating blank line; set only by parseHeader.
     */
    private int size;

    /**
     * @param applianceInfo the appliance information, holding "package" and "sn"
     * @param passphrase the backup passphrase
     */
    public static byte[] createHeader(DataContainer applianceInfo, String passphrase) throws DataNotFoundException
    {
        // Read once, because the serial goes both into the text and into the digest.
        String sn = applianceInfo.getString("sn");
        // Marker line, then the package line with its fixed prefix, then sn and key; the final
        // extra newline forms the blank line that parseHeader searches for.
        String text = MARKER + "\npackage=Firebox " + applianceInfo.getString("package") + "\nsn=" + sn
            + "\nkey=" + digest(sn, passphrase) + "\n\n";
        // Encoded as UTF-8, and parseHeader decodes the body as UTF-8 too, so non-ASCII values
        // round-trip.
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * @return the header of the image file, or null if the file has none or cannot be read
     */
    public static BackupImageHeader parseHeader(File file)
    {
        byte[] buf = new byte[MAX_SIZE];
        int len = 0;
        try (InputStream in = new FileInputStream(file))
        {
            // read may return fewer bytes than requested, so the loop keeps filling until the
            // buffer is full or read signals end of file; a short file leaves len at the file's
            // length.
            for (int n; len < buf.length && (n = in.read(buf, len, buf.length - len)) > 0; )
                len += n;
        }
        catch (Exception e)
        {
            logger.error("Cannot read backup image " + file + ": " + e.getMessage());
            return null;
        }
        // ISO-8859-1 maps each byte to exactly one char, so indexOf yields a byte offset even when
        // the header holds multi-byte UTF-8; that offset then serves as both size and the UTF-8
        // decode length.
        String text = new String(buf, 0, len, StandardCharsets.ISO_8859_1);
        // The first blank line ends the header; for example, a 120-byte header whose last two
        // bytes are newlines gives end 118 and size 120.
        int end = text.indexOf("\n\n");
        // A file whose first line is not the marker, or that has no blank line in its first 4096
        // bytes, is treated as having no header.
        if (!text.startsWith(MARKER + "\n") || end < 0)
            return null;
        BackupImageHeader header = new BackupImageHeader();
        header.size = end + 2;
        // Decoding only up to end keeps the image bytes out of the parsed text.
        String body = new String(buf, 0, end, StandardCharsets.UTF_8);
        // Skips the marker line. Lines without '=' are ignored, and only the first '=' splits a
        // line, so a value may itself contain '='.
        for (String line : body.substring(MARKER.length() + 1).split("\n"))
        {
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            // Any name=value line other than key lands in dc, not only package and sn.
            if (line.startsWith("key="))
                header.key = line.substring(eq + 1);
            else
                header.dc.addElement(line.substring(0, eq), line.substring(eq + 1));
        }
        return header;
    }

    /** The header fields: "package" and "sn". */
    public DataContainer getDc()
    {
        return dc;
    }

    /** Length in bytes of the header in front of the image. */
    public int getSize()
    {
        return size;
    }

    public boolean validatePassphrase(String passphrase)
    {
        try
        {
            // Uses the serial read from the header; if the header has no sn line, the lookup fails
            // and the passphrase is rejected.
            return key.equals(digest(dc.getString("sn"), passphrase));
        }
        catch (DataNotFoundException e)
        {
            return false;
        }
    }

    private static String digest(String sn, String passphrase)
    {
        try
        {
            // Serial and passphrase are joined by ':' and hashed with SHA-256; the result is
            // written as lowercase hex, two digits per byte, 64 characters in all.
            byte[] d = MessageDigest.getInstance("SHA-256").digest((sn + ":" + passphrase).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d)
                sb.append(String.format("%02x", b));
            return sb.toString();
        }
        catch (Exception e)
        {
            // Every Java platform must provide SHA-256, so this branch is not expected; it is
            // rethrown unchecked so that callers need no handler.
            throw new IllegalStateException(e);
        }
    }
}
