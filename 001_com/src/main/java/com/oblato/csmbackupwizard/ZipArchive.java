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
 * This class provides an ability to manipulate the zip file.
 *
 */
class ZipArchive
{
    /** File name of zip file */
    private String zipFile = null;
    /** Topdirectory in Zip archive */
    private String topDir = null;
    /** ZipOutputStream for writing */
    private ZipOutputStream zos;
    /** ZipInputStream for reading */
    private ZipInputStream zis;


    /**
     * Constructor.
     *
     * @param topDirectory Topdirectory in Zip archive. All file when you add with <code>addFile</code> function are from
     * the <code>topDirectory</code>. When topDirectory is <code>null</code>, It mean current directory.
     * @param zipFile File name of zip file.
     */
    ZipArchive(String topDirectory, String zipFile)
    {
	this.zipFile = zipFile;
     
	// A trailing separator lets plain concatenation work: "/tmp/x" with "a/b.txt" gives
	// "/tmp/x/a/b.txt". Null gives "", so paths resolve against the working directory.
	topDir = ((topDirectory!=null) ? topDirectory+File.separator : "");
    }


    /**
     * Create new File for Writing.
     *
     * @throws IOException
     */
    public void create() throws IOException
    {
        zos = new ZipOutputStream(new FileOutputStream(zipFile));
    }


    /**
     * Open File for Reading.
     *
     * @throws IOException
     */
    public void open() throws IOException
    {
	zis = new ZipInputStream(new FileInputStream(zipFile));
    }

    /**
     * Extract all files stored in this zip archive
     *
     * @return number of extracted entries.
     * @throws IOException
     */
    public int extractAllFiles() throws IOException
    {
	// Requires open() beforehand, because zis is read directly.
	ZipEntry ie;
	int i=0;
	// The canonical base ends with a separator, so "/tmp/xy" does not pass the prefix test for
	// "/tmp/x/".
	String baseDir = new File(topDir.length() > 0 ? topDir : ".").getCanonicalPath();
	if (!baseDir.endsWith(File.separator))
	    baseDir += File.separator;

	while ((ie = zis.getNextEntry())!=null) {
	    
	    
	    File F = new File(topDir+ie.getName().replace('/',File.separatorChar));

	    // refuse entries that would be written outside the target directory
	    String target = F.getCanonicalPath();
	    // An entry resolving to the base directory itself is allowed. Any other path outside it
	    // throws, and files already extracted are left in place.
	    if (!target.startsWith(baseDir) && !(target + File.separator).equals(baseDir))
		throw new IOException("Zip entry outside of target directory: " + ie.getName());
	    
	    System.out.println( F.getAbsolutePath());

	    if (ie.isDirectory()) {
		// mkdir creates one level only. A file whose parent was not created by an earlier entry
		// makes FileOutputStream throw.
		F.mkdir();
	    } else {
		F.createNewFile();

		FileOutputStream fos = new FileOutputStream(F);
		byte []buf = new byte [8192];
		int len;

		while ((len = zis.read(buf, 0, buf.length))>0) {
		    fos.write(buf, 0, len);
		}

		fos.close();
		zis.closeEntry();
	    }
	    // The count includes directory entries.
	    ++i;

	}

	return i;
    }

    /**
     * Add the specified file.
     *
     * @param filesName The relative path from the <code>topDirectory</code> with using <code>File.separatorChar</code>.
     * When filesName is directory, add recursive.
     * @param excludeFiles names that are skipped, may be <code>null</code>.
     * @return number of added entries.
     * @throws IOException
     */
    public int addFiles( String []filesName, String []excludeFiles ) throws IOException
    {
	// Requires create() beforehand. The count covers directories and everything added beneath
	// them. Null names and excluded names are skipped and not counted.
	int count = 0;
	outer:
	  for(int i=0 ; i<filesName.length ; i++) {

	    if (filesName[i]==null)
		continue;

	    if(excludeFiles!=null) {
	      for(int j=0 ; j<excludeFiles.length ; j++) {
		// Exclusion matches the whole relative path exactly, and each excludeFiles element must be
		// non-null.
		if(excludeFiles[j].equals(filesName[i])) {
		  continue outer;
		}
	      }
	    }

	    count++;

	    File actualFile =  new File(topDir+filesName[i]);
	    // Entry names always use '/' whatever the platform separator is.
	    String entryPathName = filesName[i].replace(File.separatorChar,'/');

	    // is directory

	    if( actualFile.isDirectory()) {

	        ZipEntry ze = new ZipEntry(entryPathName+'/');
	        // STORED entries need size and CRC set before putNextEntry, and an empty directory
	        // entry has 0 for both.
	        ze.setMethod(ZipEntry.STORED);
    	        ze.setSize(0);
	        ze.setCrc(0);
	        zos.putNextEntry(ze);
        	zos.closeEntry();

		System.out.println(topDir+filesName[i]+File.separator);

	        File F[] = actualFile.listFiles();
	        String []list = new String[F.length];
	        File canonicalDir = actualFile.getCanonicalFile();
	        for(int j=0 ; j<F.length ; j++) {
			File f = new File(topDir+filesName[i]+File.separator+F[j].getName());
			// A child whose canonical path differs from its path under the canonical directory (a
			// symbolic link) is left as null, and the null check skips it.
			if (f.getCanonicalPath().equals(new File(canonicalDir, F[j].getName()).getPath())) {
	        		list[j] = filesName[i]+File.separator+F[j].getName();
			} else {
				// its a symbolic link -- ignored
				list[j] = null;
			}
	        }

        	count += addFiles(list, excludeFiles );

	      // file is not a directory

	    } else {

	      FileInputStream fis =  new FileInputStream(topDir+filesName[i]);

	      System.out.print(topDir+filesName[i]);

	      zos.putNextEntry(new ZipEntry(entryPathName));
	      byte []buf = new byte[8192];
	      int len;

	      while ((len = fis.read(buf))>0) {
		zos.write(buf, 0, len);
	      }

	      fis.close();
	      zos.closeEntry();
	      System.out.println();
	    }
	}
	return count;
    }


    /**
     * Close the ZipOutputStream and the ZipInputStream
     *
     * @throws IOException
     */
    public void close() throws IOException
    {
        if (zos != null)
	    zos.close();
 	if (zis != null)
	    zis.close();
    }

    /**
     * Opens the archive by path, independent of the open streams. fileName must match an entry
     * exactly, using '/' separators.
     */
    public boolean findFile(String fileName)
    throws IOException {
		ZipFile zipFile = new ZipFile(this.zipFile);
		try {
			return zipFile.getEntry(fileName) != null;
		} finally {
			zipFile.close();
		}
    }
}
