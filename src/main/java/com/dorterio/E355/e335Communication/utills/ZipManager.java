/*
 * Packs a list of files into one zip archive and unpacks an archive into a directory, using
 * streams opened in try-with-resources. zip passes any failure to its caller as a
 * RuntimeException. unzip only logs failures, so its caller cannot tell a partial extraction from
 * a full one. unzip sends directory entries to dirChecker and writes file entries itself, each
 * after checking that the entry's canonical path lies inside the canonical target directory.
 */
package com.dorterio.E355.e335Communication.utills;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ZipManager {
	
    /**
     * Size in bytes of both the read chunk and the input buffer used by zip.
     */
    private static final int BUFFER = 80000;
    private static final Logger LOG = LogManager.getLogger("ZipManager");
	static String logKey= "";
    
    public void zip(String[] _files, String zipFileName) {
        try (FileOutputStream dest = new FileOutputStream(zipFileName);
             ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest))) {
            BufferedInputStream origin = null;
            byte data[] = new byte[BUFFER];

            for(int i = 0; i < _files.length; i++) {
            	LOG.info(logKey + "Compress Adding: " + _files[i]);
                FileInputStream fi = new FileInputStream(_files[i]);
                origin = new BufferedInputStream(fi, BUFFER);
                try {

                // The entry name is the text after the last "/". Two inputs with the same file
                // name in different folders therefore collide, and ZipOutputStream throws on the
                // duplicate.
                ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                } finally {
                origin.close();
                }
            }

            out.close();
        } catch(Exception e) {
        	// Failures are logged and passed on to the caller.
        	LOG.error(logKey + " Exception :: " + e.getMessage());	
        	// The partly written archive file is left on disk.
        	throw new RuntimeException(e);
        }
    }
  
    public void unzip(String _zipFile, String _targetLocation) {
        try (FileInputStream fis = new FileInputStream(_zipFile);
             ZipInputStream zis = new ZipInputStream(fis)) {
        	LOG.info(logKey + "Starting to unzip");

            ZipEntry ze = null;
			while ((ze = zis.getNextEntry()) != null) {
				LOG.info(logKey + "Unzipping " + ze.getName());
				if (ze.isDirectory()) {
					dirChecker(_targetLocation, ze.getName());
				} else {
					File f = new File(_targetLocation, ze.getName());
					String canonicalPath = f.getCanonicalPath();
					// Entries must stay inside the target directory
					String canonicalTarget = new File(_targetLocation).getCanonicalPath() + File.separator;
					if(canonicalPath.startsWith(canonicalTarget))
					{
						// Missing parent directories are created here.
						f.getParentFile().mkdirs();
						FileOutputStream fout = new FileOutputStream(f);
						try {

						int size;
						byte[] bufferData = new byte[1024];
						ByteArrayOutputStream outst = new ByteArrayOutputStream();
						// Each chunk of up to 1024 bytes goes through outst and is written
						// straight to the file.
						while ((size = zis.read(bufferData)) != -1) {
							outst.write(bufferData, 0, size);
							fout.write(outst.toByteArray());
							outst.reset();
						}
						} finally {
						fout.close();
						}
						zis.closeEntry();
					}
					else {
						// Caught by the outer catch, so extraction stops at this entry and files
						// already written stay.
						throw new SecurityException("");
					}
				}
			}
            zis.close();
            LOG.info(logKey + "Finished unzip");
        } catch(Exception e) {
        	// Logged at info level and not rethrown.
        	LOG.info(logKey + "Unzip Error" + e);
        }
    }
    
    /**
     * Creates a directory entry under the target after the same containment check. A failed check
     * or a failed parent creation throws an IOException that is caught here, so unzip goes on with
     * the next entry.
     */
    private void dirChecker(String _targetLocation, String _name) {
    	try {
			File defile = new File(_targetLocation, _name).getCanonicalFile();
			
			String canonicalPath = defile.getCanonicalPath();
            File parent = defile.getParentFile();
			
            // defile and the target are both compared in canonical form.
            if(!canonicalPath.startsWith(new File(_targetLocation).getCanonicalPath() + File.separator) || (!parent.isDirectory() && !parent.mkdirs())) 
            {
                LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
            	throw new IOException("Could not extract or File does not exist ");
    		}
			
			if (!defile.isDirectory()){
				defile.mkdirs();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
}
