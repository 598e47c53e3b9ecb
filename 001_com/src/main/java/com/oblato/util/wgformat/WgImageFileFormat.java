package com.oblato.util.wgformat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * A class that handles adding single files and archive files to an existing archive.
 */
public class WgImageFileFormat {
    // Error Codes
    public static final int NO_ERROR = 1;
    /**
     * NO_ERROR is 1 and every error is negative, so results must be compared with NO_ERROR, not
     * with 0.
     */
    public static final int ERROR_ARCHIVE_FILE_NO_HEADER = -1; // The archive file doesn't have a data manifest header
    public static final int ERROR_ARCHIVE_FILE_TOO_BIG = -2; // The archive file is larger than Integer.MAX_VALUE bytes
    public static final int ERROR_ARCHIVE_CANT_STRIP_HEADER = -3; // Unable to strip the header off the archive file
    public static final int ERROR_CANT_WRITE_ARCHIVE_HEADER = -4; // Unable to write out the archive header
    public static final int ERROR_SOURCE_FILE_TOO_BIG = -5; // The source file is larger than Integer.MAX_VALUE bytes
    public static final int ERROR_CANT_WRITE_SOURCE_FILE = -6; // Unable to write out the source file
    private static final int MD5_SIZE = 16;
    private static final int LENGTH_SIZE = 4;
    private static final int SIGNATURE_SIZE = 4;
    private static final int MAX_NAME_LENGTH = 16;
    /**
     * The archive header is a 16-byte MD5, a 4-byte big-endian length and a 4-byte signature, 24
     * bytes in all. It always sits at the start of the archive and describes only the bytes after
     * it.
     */
    private static final int FILE_HEADER_LENGTH = MD5_SIZE + LENGTH_SIZE + SIGNATURE_SIZE;

    /**
     * The per-image header is a 16-byte name field padded with zero bytes, then a 4-byte
     * big-endian data length, 20 bytes in all. It is placed right before each image's data.
     */
    private static final int IMAGE_HEADER_LENGTH = LENGTH_SIZE + MAX_NAME_LENGTH;
    /**
     * Copied as is after the MD5 and length. Stripping removes the first 24 bytes without checking
     * these.
     */
    private static final byte[] SIGNATURE = {0x12, 0x61, 0x19, 0x20};

    /**
     * Ctor. 
     */
    public WgImageFileFormat() {
    }

    /**
     * Adds the specified file to the specified archive and adds the manifest header. If the image
     * file has a header already, strip it first.  This method will use
     * the image file's name as the name in the archive header.
     * 
     * @param archiveFile  the archive file with no manifest header.
     * @param imageFile  the image file file that should be added to {archiveFile}.
     * @return NO_ERROR if successful. An error code if not.
     */
    public static int generateArchiveFile(File archiveFile, File imageFile) {
        return (generateArchiveFile(archiveFile, imageFile, null));

    } // end generateArchiveFile

    /**
     * Adds the specified file to the specified archive and adds the manifest header. If the image
     * file has a header already, strip it first.
     * 
     * @param archiveFile  the archive file with no manifest header.
     * @param imageFile  the image file file that should be added to {archiveFile}.
     * @param imageFileName  The name of the image file for the header.
     * @return NO_ERROR if successful. An error code if not.
     */
    public static int generateArchiveFile(File archiveFile, File imageFile, String imageFileName) {
        // Because the MD5 and length cover the whole body, the old header is stripped, the image
        // appended and the header rebuilt. Each added image means a full read and rewrite of the
        // archive.
        if ((archiveFile == null) || (imageFile == null)) {
            throw new RuntimeException("Files cannot be null");
        }

        // If the archive file has a manifest header, strip it from the image file.
        boolean hadHeader = archiveFile.length() > 0;
        int result = stripFileHeader(archiveFile);
        if (result != NO_ERROR) {
            return (result);
        }

        // Add the header and the image to the archive
        result = addImageToFile(archiveFile, imageFile, imageFileName);
        // At this point the header has already been stripped, so on failure it is rebuilt before
        // returning.
        if (result != NO_ERROR) {
            if (hadHeader) {
                addFileHeader(archiveFile);
            }
            return (result);
        }

        // Rewrite the file to add the manifest header
        return (addFileHeader(archiveFile));

    } // end generateArchiveFile

    /**
     * Generate an archive from a list of image files.  This method
     * will use the image files's names as the names in the archive header.
     * @param archiveFile The archive file.
     * @param imageFiles The list of image files.
     */
    public static int generateArchiveFile(File archiveFile, File[] imageFiles) {
        return (generateArchiveFile(archiveFile, imageFiles, null));

    } // end generateArchiveFile

    /**
     * Generate an archive from a list of image files.
     * @param archiveFile The archive file.
     * @param imageFiles The list of image files.
     * @param imageFileNames The list of names we should store in the image header.
     */
    public static int generateArchiveFile(File archiveFile, File[] imageFiles, String[] imageFileNames) {
        int result = NO_ERROR;
        // Stops at the first failure, and earlier images stay in the archive. When imageFileNames
        // is given it needs an entry for every file.
        for (int i = 0; i < imageFiles.length; i++) {
            result = generateArchiveFile(archiveFile, imageFiles[i],
                    imageFileNames == null ? null : imageFileNames[i]);
            if (result != NO_ERROR) {
                break;
            }
        }

        return (result);

    } // end generateArchiveFile

    /**
     * Creates a new archive holding the specified image data and adds the manifest header.
     * 
     * @param imageName  The name of the image file for the header.
     * @param imageData The data to insert into the archive with the specified name.
     * @return The archive data if successful. null if not.
     */
    public static byte[] generateArchiveData(String imageName, byte[] imageData) {
        // A null archive means a new archive holding only this image.
        return (generateArchiveData(null, imageName, imageData));

    } // end generateArchiveData

    /**
     * Adds the specified file to the specified archive and adds the manifest header. If the image
     * file has a header already, strip it first.
     * 
     * @param archiveData  the archive file with no manifest header.
     * @param imageName  The name of the image file for the header.
     * @param imageData The data to insert into the archive with the specified name.
     * @return The archive data if successful. null if not.
     */
    public static byte[] generateArchiveData(byte[] archiveData, String imageName, byte[] imageData) {
        // If we have archive data, we must strip the header first.
        if (archiveData != null) {
            // Without stripping, the old header would end up inside the body and be covered by the
            // new MD5.
            archiveData = stripFileHeader(archiveData);
            if (archiveData == null) {
                return (null);
            }
        }

        // Add the image to the archive
        archiveData = addImageToFile(archiveData, imageName, imageData);
        if (archiveData == null) {
            return (null);
        }

        // Add the manifest to the archive
        return (addFileHeader(archiveData));

    } // end generateArchiveData

    /**
     * Generate an archive from a list of image names and data.
     * @param imageNames List of image names.
     * @param imageData List of image data to pair with the names.
     * @return The archive data if successful. null if not.
     */
    public static byte[] generateArchiveData(String[] imageNames, byte[][] imageData) {
        return (generateArchiveData(null, imageNames, imageData));

    } // end generateArchiveData

    /**
     * Generate an archive from a list of image files. If archiveData is NULL, we will
     * assume it is a brand 'new' universe.
     * @param archiveData The archive data.
     * @param imageNames List of image names.
     * @param imageData List of image data to pair with the names.
     * @return The archive data if successful. null if not.
     */
    public static byte[] generateArchiveData(byte[] archiveData, String[] imageNames, byte[][] imageData) {
        // Each pair is added in turn, stripping and rebuilding the header every time. N images
        // therefore cost N full copies of the growing array.
        if (imageNames.length != imageData.length) {
            throw new RuntimeException("There must be a name for each file");
        }

        // Pump out the names and data
        for (int i = 0; i < imageNames.length; i++) {
            archiveData = generateArchiveData(archiveData, imageNames[i], imageData[i]);
            if (archiveData == null) {
                return (null);
            }
        }

        //ok
        return (archiveData);

    } // end generateArchiveData

    /**
     * Removes the image manifest header from the specified archive file.
     * 
     * @param archiveFile  The archive file we will strip the header from.
     * It will modify the archie file.
     * @return NO_ERROR if successful. An error code if not.
     */
    private static int stripFileHeader(File archiveFile) {
        // Fail quietly if the archive doesn't exist
        if (!archiveFile.exists()) {
            // A missing archive is treated as empty. The append in addImageToFile creates it.
            return (NO_ERROR);
        }

        // No need to strip the header - the file is 0 bytes
        long length = archiveFile.length();
        if (length == 0) {
            return (NO_ERROR);
        }

        // Make sure there is a whole header in there
        if (length < FILE_HEADER_LENGTH) {
            // A non-empty file shorter than 24 bytes cannot hold a header.
            return (ERROR_ARCHIVE_FILE_NO_HEADER);
        }

        // Make sure it is small enough
        if (length > Integer.MAX_VALUE) {
            return (ERROR_ARCHIVE_FILE_TOO_BIG);
        }

        // Read in the source file's data
        byte[] file = new byte[(int) length];
        // The whole file is read into memory and then written back over itself without its first
        // 24 bytes.
        try {
            FileInputStream in = new FileInputStream(archiveFile);
            in.read(file, 0, file.length);
            in.close();

            // Write the file out without the header
            FileOutputStream out = new FileOutputStream(archiveFile);
            out.write(file, FILE_HEADER_LENGTH, file.length - FILE_HEADER_LENGTH);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            ;
            return (ERROR_ARCHIVE_CANT_STRIP_HEADER);
        }

        // Yea! No errors
        return (NO_ERROR);

    } // end stripFileHeader

    /**
     * Removes the image manifest header from the specified archive data byte[].
     * 
     * @param archiveData  The archive data we will strip the header from.
     * @return the data without the header if successful. null if not.
     */
    private static byte[] stripFileHeader(byte[] archiveData) {
        // Make sure there is a whole header in there
        if (archiveData.length < FILE_HEADER_LENGTH) {
            return (null);
        }

        // Strip the header
        byte[] data = new byte[archiveData.length - FILE_HEADER_LENGTH];
        // The result is a new array, and the input array is left unchanged.
        System.arraycopy(archiveData, FILE_HEADER_LENGTH, data, 0, data.length);

        // Yea! No errors
        return (data);

    } // end stripFileHeader

    /**
     * Adds the specified file to the specified archive.
     * 
     * @param archiveFile  The archive file we will add the image to.
     * It will modify the archie file.
     * @param imageFile The file we are going to add to the archive.
     * @param imageFileName The name of the image so we can write the file header.
     * @return NO_ERROR if successful. An error code if not.
     */
    private static int addImageToFile(File archiveFile, File imageFile, String imageFileName) {
        // Generate the header for the source file.
        // The header will contain the filename and length.
        byte[] imageHeader;
        try {
            // A null header (name over 16 characters, or file over Integer.MAX_VALUE bytes) makes
            // write(imageHeader) throw. That is reported as ERROR_CANT_WRITE_SOURCE_FILE.
            imageHeader = generateImageHeader(imageFile, imageFileName);

            // Write the source file to the end of the archive
            FileOutputStream out = new FileOutputStream(archiveFile, true);
            FileInputStream in = new FileInputStream(imageFile);

            // Read in the source file's data
            if (imageFile.length() > Integer.MAX_VALUE) {
                return (ERROR_SOURCE_FILE_TOO_BIG);
            }
            byte[] file = new byte[(int) imageFile.length()];
            in.read(file, 0, file.length);
            in.close();

            // Write the file out
            out.write(imageHeader);
            out.write(file);

            // At this point the source file is at the end of the archive
            // file. Not that you would be tampering with the archive, but
            // the file is closed in case you want to modify it.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            ;
            return (ERROR_CANT_WRITE_SOURCE_FILE);
        }

        // Yea! No errors
        return NO_ERROR;

    } // end addImageToFile

    /**
     * Adds the specified file to the specified archive.
     * 
     * @param archiveData  The archive data we will add to.
     * @param imageName  The name of the image file for the header.
     * @param imageData The data to insert into the archive with the specified name.
     * @return The archive data if successful. null if not.
     */
    private static byte[] addImageToFile(byte[] archiveData, String imageName, byte[] imageData) {
        // Generate the header for the source file.
        // The header will contain the filename and length.
        byte[] imageHeader = generateImageHeader(imageName, imageData);
        // Null means the name is longer than 16 characters. A null imageName or imageData throws.
        if (imageHeader == null) {
            return (null);
        }

        // If we dont have archive data, start with an empty buffer.
        if (archiveData == null) {
            archiveData = new byte[0];
        }

        // Make a copy of the existing data plus the new image.
        byte[] data = new byte[archiveData.length + imageHeader.length + imageData.length];
        System.arraycopy(archiveData, 0, data, 0, archiveData.length);
        System.arraycopy(imageHeader, 0, data, archiveData.length, imageHeader.length);
        System.arraycopy(imageData, 0, data, (archiveData.length + imageHeader.length), imageData.length);

        // Return the data
        return (data);

    } // end addImageToFile

    /**
     * Prepends the generated manifest header to the specified archive file.
     * 
     * @param archiveFile The archive file with no manifest header.
     * @return NO_ERROR if successful, an error code if not.
     */
    private static int addFileHeader(File archiveFile) {
        // Make sure the archive is small enough
        long length = archiveFile.length();
        if (length > Integer.MAX_VALUE) {
            return (ERROR_ARCHIVE_FILE_TOO_BIG);
        }

        // Read in the archive's data
        byte[] file = new byte[(int) length];
        // The header is computed from the file as it is now, without a header, before the rewrite
        // below. If it is null, write(header) throws and ERROR_CANT_WRITE_ARCHIVE_HEADER is
        // returned.
        byte[] header = generateFileHeader(archiveFile);

        // Add the header to the beginning of the archive file
        try {
            FileInputStream in = new FileInputStream(archiveFile);
            in.read(file, 0, file.length);
            in.close();

            // Truncates the file and writes the header followed by the old body.
            FileOutputStream out = new FileOutputStream(archiveFile);
            out.write(header);
            out.write(file);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            ;
            return (ERROR_CANT_WRITE_ARCHIVE_HEADER);
        }

        // Yea! No errors
        return NO_ERROR;

    } // end addFileHeader

    /**
     * Prepends the generated manifest header to the specified archive data.
     * 
     * @param archiveData The archive data with no manifest header.
     * @return data if successful. null if not.
     */
    private static byte[] addFileHeader(byte[] archiveData) {
        byte[] header = generateFileHeader(archiveData);
        if (header == null) {
            return (null);
        }

        // Add the header to the beginning of the archive file
        byte[] data = new byte[FILE_HEADER_LENGTH + archiveData.length];
        System.arraycopy(header, 0, data, 0, header.length);
        // The body starts at offset 24, right after the header.
        System.arraycopy(archiveData, 0, data, FILE_HEADER_LENGTH, archiveData.length);

        // Yea! No errors
        return (data);

    } // end addFileHeader

    /**
     * Generate the manifest header for the specified source file.
     * The header will be used when the file is added to an archive file.
     * 
     * @param sourceFile File we will generate the header for.
     * @param sourceFileName The name we will stuff into the header.
     * @return null if there's an error, or a byte[] with the image header data.
     */
    private static byte[] generateImageHeader(File sourceFile, String sourceFileName) {
        byte[] header = new byte[IMAGE_HEADER_LENGTH];

        // Get the name of the source file.
        String filename = sourceFileName;
        if (filename == null) {
            filename = sourceFile.getName();
        }
        // The limit is 16 characters. Shorter names leave the rest of the field as zero bytes,
        // e.g. "a.bin" fills bytes 0 to 4.
        if (filename.length() > MAX_NAME_LENGTH) {
            System.out.println("The filename '" + filename + "' is larger than " + MAX_NAME_LENGTH);
            return (null);
        }

        // Write the name to the header
        System.arraycopy(filename.getBytes(), 0, header, 0, filename.length());

        // Write the length
        long length = sourceFile.length();
        if (length > Integer.MAX_VALUE) {
            return (null);
        }
        // The length goes in bytes 16 to 19, e.g. 300 becomes 00 00 01 2C.
        System.arraycopy(intToBytes((int) length), 0, header, MAX_NAME_LENGTH, LENGTH_SIZE);

        return (header);

    } // eng generateImageHeader

    /**
     * Generate the manifest header for the specified source file.
     * The header will be used when the file is added to an archive file.
     * 
     * @param sourceFileName The name we will stuff into the header.
     * @param data File we will generate the header for.
     * @return null if there's an error, or a byte[] with the image header data.
     */
    private static byte[] generateImageHeader(String sourceFileName, byte[] data) {
        // Check the length of the filename
        if (sourceFileName.length() > MAX_NAME_LENGTH) {
            // Same 16-character limit as the file variant, but without a message.
            return (null);
        }

        byte[] header = new byte[IMAGE_HEADER_LENGTH];

        // Write the name to the header
        System.arraycopy(sourceFileName.getBytes(), 0, header, 0, sourceFileName.length());

        // Write the length
        System.arraycopy(intToBytes(data.length), 0, header, MAX_NAME_LENGTH, LENGTH_SIZE);

        return (header);
    } // eng generateImageHeader

    /**
     * Generate the manifest header for the specified archive file.
     * 
     * @param archiveFile File we will generate the header for.
     * @return null if there's an error, or a byte[] with the file header data.
     */
    private static byte[] generateFileHeader(File archiveFile) {
        byte[] header = new byte[FILE_HEADER_LENGTH];

        // Generate the MD5 checksum
        byte[] md5 = getMd5Sum(archiveFile);
        // The MD5 covers only the body, since the file holds no header at this point.
        if (md5 == null) {
            return (null);
        }
        System.arraycopy(md5, 0, header, 0, MD5_SIZE);

        // Write the length
        long length = archiveFile.length();
        // This is the body length, taken before the header is added.
        if (length > Integer.MAX_VALUE) {
            return (null);
        }
        System.arraycopy(intToBytes((int) length), 0, header, MD5_SIZE, LENGTH_SIZE);

        // Write the signature
        System.arraycopy(SIGNATURE, 0, header, MD5_SIZE + LENGTH_SIZE, SIGNATURE.length);

        return (header);

    } // eng generateFileHeader

    /**
     * Generate the manifest header for the specified archive data.
     * 
     * @param archiveData The data.
     * @return null if there's an error, or a byte[] with the file header data.
     */
    private static byte[] generateFileHeader(byte[] archiveData) {
        byte[] header = new byte[FILE_HEADER_LENGTH];

        // Generate the MD5 checksum
        byte[] md5 = md5(archiveData);
        if (md5 == null) {
            return (null);
        }
        System.arraycopy(md5, 0, header, 0, MD5_SIZE);

        // Write the length
        System.arraycopy(intToBytes(archiveData.length), 0, header, MD5_SIZE, LENGTH_SIZE);

        // Write the signature
        System.arraycopy(SIGNATURE, 0, header, MD5_SIZE + LENGTH_SIZE, SIGNATURE.length);

        return (header);

    } // eng generateFileHeader

    /**
     * Generate and return the MD5 checksum for the contents of the specified file.
     * 
     * @param file  the file we will generate the MD5 sum for.
     * @return null if there's a problem, or the MD5 sum for the file.
     */
    private static byte[] getMd5Sum(File file) {
        try {
            // Buffer up the image file
            FileInputStream in = new FileInputStream(file);
            byte[] data = new byte[in.available()];
            in.read(data);
            in.close();

            // Generate the MD5 sum
            return (md5(data));
        } catch (Exception e) {
            e.printStackTrace();
            ;
            return (null);
        }
    } // end getMd5Sum

    /**
     * Returns an md5 hash value for the input data.
     * 
     * @param data The data we will generate the MD5 for.
     * @return null if an error occurred. Otherwise return the MD5.
     */
    public static byte[] md5(byte[] data) {
        // Generate the MD5 sum
        try {
            // A new digest is made for each call, so no state carries over between calls.
            MessageDigest md = MessageDigest.getInstance("MD5");
            return (md.digest(data));
        } catch (Exception e) {
            e.printStackTrace();
            ;
            return (null);
        }
    } // end md5

    /**
     * Return the byte array in big endian format that represents the value.
     * 
     */
    private static byte[] intToBytes(int value) {
        // Big-endian, e.g. 70000 becomes 00 01 11 70. Division matches the bit pattern only for
        // non-negative values, which holds for the lengths passed here.
        byte[] bytes = new byte[LENGTH_SIZE];
        bytes[3] = (byte) (value & 0xff);
        bytes[2] = (byte) (value / 256);
        bytes[1] = (byte) (value / 65536);
        bytes[0] = (byte) (value / 16777216);

        return (bytes);

    } // end intToBytes

    // -------------------------------------------------------
    /**
     * This is where we run our test code
     */
    // -------------------------------------------------------
    public static void main(String[] args) {
        try {
            // Get the archive file and the individual files
            File archiveFile = new File(args[0]);
            File[] imageFiles = new File[args.length - 1];
            for (int i = 0; i < imageFiles.length; i++) {
                imageFiles[i] = new File(args[i + 1]);
            }

            // Get the source archive's data
            byte[] archiveData = getFileData(archiveFile);

            // Get the names and files for the files
            String[] imageNames = new String[imageFiles.length];
            byte[][] imageData = new byte[imageFiles.length][];
            for (int i = 0; i < imageFiles.length; i++) {
                imageNames[i] = imageFiles[i].getName();
                imageData[i] = getFileData(imageFiles[i]);
            }

            // Run the old code to generate the new manifest file
            generateArchiveFile(archiveFile, imageFiles);

            for (int i = 0; i < imageFiles.length; i++) {
                // One external command per image, writing to a ".test" file beside the archive for
                // comparison.
                Process p = Runtime.getRuntime().exec("genmanifest -a " +
                        archiveFile.getAbsolutePath() +
                        ".test -f " + imageFiles[i].getAbsolutePath());
                p.waitFor();
            }

            // Compare the files
            boolean isEqual = compareFiles(archiveFile.getAbsolutePath(), archiveFile.getAbsoluteFile() + ".test");
            System.out.println("File comparison = " + isEqual);

            // Create the new file in memory and compare to the file just created
            // with genmanifest.
            byte[] archiveData2 = generateArchiveData(archiveData, imageNames, imageData);
            // The in-memory result built from the original bytes must equal the file just
            // rewritten on disk.
            isEqual = compareData(archiveData2, getFileData(archiveFile));
            System.out.println("Data comparison = " + isEqual);
        } catch (Throwable t) {
            t.printStackTrace();
            ;
        }
    } // end main()

    /**
     * Compare the contents of the two files.
     */
    private static boolean compareFiles(String fname1, String fname2) {
        try {
            // allow for the GC to finalize, (closing any open files.)
            Runtime.getRuntime().gc();
            Runtime.getRuntime().gc();
            Runtime.getRuntime().gc();
            Thread.sleep(1000);
            Runtime.getRuntime().gc();
            Runtime.getRuntime().gc();
            Runtime.getRuntime().gc();

            File f1 = new File(fname1);
            File f2 = new File(fname2);
            if (f1.length() != f2.length()) {
                System.out.println("f1.len=" + f1.length() + ", f2.len=" + f2.length());
                FileInputStream fin1 = new FileInputStream(f1);
                FileInputStream fin2 = new FileInputStream(f2);
                return (false);
            } else {
                FileInputStream fin1 = new FileInputStream(f1);
                FileInputStream fin2 = new FileInputStream(f2);
                for (int i = 0; i < f1.length(); i++) {
                    int c1 = fin1.read();
                    int c2 = fin2.read();
                    // Only the first 30 and the last 20 positions are printed.
                    if ((i < 30) || (i > (f1.length() - 20))) {
                        System.out.println(i + ": " + c1 + " " + c2);
                    }
                    if (c1 != c2) {
                        return (false);
                    } else {
                        if ((f1.length() > (30 + 1000)) && (i == 30)) {
                            i = ((int) f1.length()) - 21;
                        }
                    }
                }
                fin1.close();
                fin2.close();
            }
            return (true);
        } catch (Exception e) {
            e.printStackTrace();
            ;
            return (false);
        }
    } // end compareFiles

    /**
     * Compare the contents of the two byte arrays.
     */
    private static boolean compareData(byte[] data1, byte[] data2) {
        if (data1.length != data2.length) {
            return (false);
        }
        for (int i = 0; i < data1.length; i++) {
            if (data1[i] != data2[i]) {
                return (false);
            }
        }
        return (true);
    }

    /**
     * Reads the whole file. Returns null if the file doesn't exist or
     * can't be read.
     */
    private static byte[] getFileData(File file) {
        try {
            // Do nothing if the file doesnt exist
            if (!file.exists()) {
                // A missing file gives null rather than an empty array.
                return (null);
            }

            // Get the data and return it
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            in.read(data, 0, data.length);
            return (data);
        } catch (Exception e) {
            e.printStackTrace();
            ;
            return (null);
        }
    }
}
