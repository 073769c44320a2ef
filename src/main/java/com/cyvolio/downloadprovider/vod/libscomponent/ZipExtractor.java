/*
 * Unpacks every entry of a zip file under a destination directory and returns the regular files it
 * wrote. Each target path is the destination, a separator and the entry name; its characters are
 * turned into ISO-8859-1 bytes and decoded again as GB2312. The base directory goes through the
 * same step, so both paths compared in isInside use the same text. An entry that resolves outside
 * the base stops the whole extraction with an IOException.
 */
package com.cyvolio.downloadprovider.vod.libscomponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip extraction that re-decodes entry names as GB2312
 */
public final class ZipExtractor
{
    /**
     * Extracts a zip archive into the given directory
     * @param filePath zip file
     * @param dstPath destination directory
     * @return the extracted files
     * @throws IOException
     */
    public static ArrayList<File> extractZip(File filePath, String dstPath) throws IOException
    {
        ArrayList<File> fileList = new ArrayList<File>();
        
		File dstDir = new File(dstPath);
		// The destination is created first, including missing parents, so an archive with no
		// entries still leaves an empty directory and returns an empty list.
		if (!dstDir.exists())
		{
			dstDir.mkdirs();
		}
        
        ZipFile zipFile = new ZipFile(filePath);

		String basePathName = new String((dstPath + File.separator).getBytes("8859_1"), "GB2312");
		File baseDir = new File(basePathName);

		Enumeration<?> enumEntries = zipFile.entries();
		while (enumEntries.hasMoreElements())
		{
            ZipEntry entry = (ZipEntry)enumEntries.nextElement();

            InputStream in = zipFile.getInputStream(entry);
            
            String filePathName = dstPath + File.separator + entry.getName();
            
            filePathName = new String(filePathName.getBytes("8859_1"), "GB2312");
            
            File file = new File(filePathName);
            // Checked before anything is written, so an entry such as "../x" throws without
            // creating its file; files extracted earlier stay on disk.
            if (!isInside(baseDir, file))
            {
            	in.close();
            	zipFile.close();
            	throw new IOException("Zip entry is outside the target directory: " + entry.getName());
            }
            // Directory entries only create folders and are never added to the returned list.
            if (entry.isDirectory())
            {
            	file.mkdirs();
            	in.close();
            	continue;
            }
            if (!file.exists())
            {
            	File parent = file.getParentFile();
            	if (!parent.exists())
            	{
            		parent.mkdirs();
            	}
            	file.createNewFile();
            }
            
            OutputStream out = new FileOutputStream(file);
            
            int bufferSize = 1024*1024;
            
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            // Copies in chunks of up to one megabyte until read returns -1 at the end of the
            // entry.
            while ((len = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, len);
            }

            out.flush();
            out.close();
            in.close();
            
            fileList.add(file);
		}
		
		zipFile.close();
		
		return fileList;
	}

    private static boolean isInside(File base, File file) throws IOException
    {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (filePath.equals(basePath))
        {
            return true;
        }
        // Appending the separator stops a sibling such as "/out2/a" from matching base "/out" by
        // plain prefix, while "/out/a" still matches "/out/".
        if (!basePath.endsWith(File.separator))
        {
            basePath = basePath + File.separator;
        }
        return filePath.startsWith(basePath);
    }
}
