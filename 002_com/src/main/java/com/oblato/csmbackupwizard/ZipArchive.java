/*
 * Wraps java.util.zip streams to write files under a top directory into a ZIP and to extract a ZIP
 * back under that directory. File paths and entry names are taken relative to topDir. Writing
 * needs create() before addFiles, reading needs open() before extractAllFiles, and close() shuts
 * whichever stream was opened. findFile looks an entry up by name through ZipFile, separately from
 * the streams.
 */
package com.oblato.csmbackupwizard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Helper zip functionality.
 */
class ZipArchive {
    private String zipFile = null;
    private String topDir = null;
    private ZipOutputStream zipOutStream;
    private ZipInputStream zipInStream;

    ZipArchive(String inTopDir, String inZipFile) {
        zipFile = inZipFile;
        // topDir keeps a trailing separator so relative names can be appended directly. A null top
        // directory leaves names relative to the current directory; ("/data", "a.zip") turns
        // "conf" into "/data/conf".
        topDir = (inTopDir != null ? inTopDir+File.separator : "");
    }

    public void create() throws IOException {
        zipOutStream = new ZipOutputStream(new FileOutputStream(zipFile));
    }

    public void open() throws IOException {
        zipInStream = new ZipInputStream(new FileInputStream(zipFile));
    }

    /**
     * Extracts every entry in order and returns how many entries, directories included, were
     * processed. Each name goes through entryFile before anything is written.
     */
    public int extractAllFiles() throws IOException {
        ZipEntry ze;
        int ftotal = 0;

        while ((ze = zipInStream.getNextEntry()) != null)  {
            File outFile = entryFile(ze.getName());
            System.out.print(outFile.getAbsolutePath());
            if (ze.isDirectory()) {
                // mkdir creates only the last path element, so a directory entry whose parent does
                // not exist yet fails; the failure is printed, not thrown.
                if (!outFile.mkdir()) {
                    System.err.print(" (Unable to create directory)");
                }
            }
            else {
                // An existing file is truncated and rewritten by the FileOutputStream below.
                // createNewFile only decides which message is printed.
                if (!outFile.createNewFile()) {
                    System.err.print(" (File already exists; overwriting)");
                }
                FileOutputStream fo = new FileOutputStream(outFile);
                byte[] buffer = new byte[8192];
                int len;
                while((len=zipInStream.read(buffer, 0, buffer.length)) > 0 ) {
                    fo.write(buffer,0,len);
                }
                fo.close();
                zipInStream.closeEntry();
            }
            System.out.println();
            ftotal++;
        }

        return(ftotal);
    }

    /**
     * Maps an entry name to a file under topDir, turning '/' into the platform separator. Both the
     * result and the base are canonicalised, and a name that resolves outside the base, such as
     * "../x" or an absolute path, throws IOException instead of being written.
     */
    private File entryFile(String name) throws IOException {
        File base = new File(topDir.length() > 0 ? topDir : ".").getCanonicalFile();
        File outFile = new File(topDir + name.replace('/', File.separatorChar));
        String path = outFile.getCanonicalPath();
        String basePath = base.getPath();
        // The separator is appended so that a sibling such as "/data2" does not pass the prefix
        // test for the base "/data".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!path.equals(basePath) && !path.startsWith(prefix)) {
            throw new IOException("Zip entry is outside the target directory: " + name);
        }
        return outFile;
    }

    /**
     * Adds each name relative to topDir, recursing into directories, and returns the number of
     * entries added, directories included. A name equal to an exclude string is skipped together
     * with its whole subtree; matching is exact on the relative path string. Null names are
     * skipped as well.
     */
    public int addFiles(String[] fileNames, String[] excludes) throws IOException {
        int ftotal = 0;
        ZipEntry zipEntry;

        for (int j=0; j < fileNames.length; j++) {
        	if (fileNames[j] == null) {
        		System.out.println("Skipping symlink file: "+fileNames[j]);
        		continue;
        	}
            if (excludes != null) {
                boolean found = false;
                for(int i=0; i < excludes.length; i++) {
                    if (excludes[i].equals(fileNames[j])) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    continue;
                }
            }

            ftotal++;
            File file = new File(topDir + fileNames[j]);
            String entryName = fileNames[j].replace(File.separatorChar, '/');

            if (file.isDirectory()) {
            	// Directory entries are written STORED with zero size and CRC, which
            	// ZipOutputStream requires to be set before putNextEntry for stored entries.
            	zipEntry = new ZipEntry(entryName+"/");
            	zipEntry.setMethod(ZipEntry.STORED);
            	zipEntry.setSize(0);
            	zipEntry.setCrc(0);
            	zipOutStream.putNextEntry(zipEntry);
            	zipOutStream.closeEntry();
                System.out.println(topDir+fileNames[j]+File.separator);
                File[] kids = file.listFiles();
                String[] children = new String[kids.length];
                File canonicalDir = file.getCanonicalFile();
                // A child is recursed into only when its canonical path equals its path under the
                // canonical parent, so that no symlink redirects it. Otherwise its slot stays null
                // and the recursive call skips it.
                for (int i=0; i<kids.length; i++) {
                	File kid = new File(topDir+fileNames[j]+File.separator+kids[i].getName());
                	// symlinked entries are marked null and skipped
                	if (kid.getCanonicalPath().equals(new File(canonicalDir, kids[i].getName()).getPath()))
                		children[i] = fileNames[j]+File.separator+kids[i].getName();
                	else children[i] = null;
                }
                ftotal += addFiles(children, excludes);
            }
            else {
                FileInputStream in = new FileInputStream(topDir + fileNames[j]);
                System.out.print(topDir + fileNames[j]);
                zipEntry = new ZipEntry(entryName);
                zipOutStream.putNextEntry(zipEntry);
                int len, sz=0;
                byte[] buffer = new byte[8192];
                while ((len= in.read(buffer)) > 0) {
                    zipOutStream.write(buffer, 0, len);
                    sz += len;
                }
                in.close();
                zipOutStream.closeEntry();
                // closeEntry fills in the sizes of the deflated entry, which is why they are
                // printed only after it.
                System.out.println(" ("+zipEntry.getSize()+" bytes -> "+zipEntry.getCompressedSize()+" bytes)");
            }
        }

        return(ftotal);
    }

    public void close() throws IOException{
        if (zipOutStream != null) zipOutStream.close();
        if (zipInStream != null) zipInStream.close();
    }
    public boolean findFile(String fname) throws IOException {
        ZipFile zf = new java.util.zip.ZipFile(zipFile);
        ZipEntry ze = zf.getEntry(fname);
        return (ze != null);
    }
}
