/*
 * Static helpers for paths and files: joining and comparing path strings, reading extensions,
 * detecting symbolic links, creating directories and zipping one file beside itself. Failures
 * mostly come back as false or null, with any exception printed. isSymbolicLink instead lets
 * IOException propagate.
 */
package com.cyvolio.downloadprovider.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件持久化类
 */
public final class FileUtil
{
	/**
	 * 连接路径
	 */
	public static String joinPaths(String... nodes)
	{
		StringBuilder sb = new StringBuilder();
		// Every node is trimmed and loses trailing slashes or backslashes, and later nodes also
		// lose leading ones. So ("/sdcard/", "/dl/", "a.apk") joins to "/sdcard/dl/a.apk". A lone
		// "/" as the first node becomes empty, and a null node throws.
		for (int i = 0; i < nodes.length; i++)
		{
			String tmp = nodes[i].trim();
			while (tmp.endsWith("\\") || tmp.endsWith("/"))
			{
				tmp = tmp.substring(0, tmp.length() - 1);
			}
			if (i == 0)
			{
				sb.append(tmp);
			} else
			{
				while (tmp.startsWith("\\") || tmp.startsWith("/"))
				{
					tmp = tmp.substring(1, tmp.length());
				}
				sb.append(File.separator);
				sb.append(tmp);
			}
		}
		return sb.toString();
	}

	/** Checks whether the file is a symbolic link. */
	public static boolean isSymbolicLink(File file) throws IOException
	{
		if (file == null)
		{
			throw new NullPointerException("File must not be null");
		}
		// Canonicalizing only the parent resolves links above the file. Any remaining difference
		// between the canonical and absolute forms must then come from the file's own name being a
		// link.
		if (file.getParent() != null)
		{
			file = new File(file.getParentFile().getCanonicalFile(), file.getName());
		}
		return !file.getCanonicalFile().equals(file.getAbsoluteFile());
	}

	public static boolean createDirs(String path)
	{
		if (TextUtils.isEmpty(path)) return false;

		File dir = new File(path);
		// A regular file already at the path is not a directory, so it falls through to mkdirs,
		// which then returns false.
		if (dir.exists() && dir.isDirectory())
		{
			return true;
		} else
		{
			boolean result = false;
			try
			{
				result = dir.mkdirs();
			} catch (SecurityException se)
			{
				se.printStackTrace();
			}

			return result;
		}
	}

	public static boolean equalsPath(String path1, String path2)
	{
		if (path1 == null || path2 == null) return false;

		// The added trailing slash makes "/a" equal "/a/". The comparison ignores case, and null
		// on either side, even both, gives false.
		if (!path1.endsWith("/")) path1 = path1 + "/";
		if (!path2.endsWith("/")) path2 = path2 + "/";
		return path1.equalsIgnoreCase(path2);
	}
	public static String getExtensionOrDefault(String path, String defaultExtesion) {
        String result = defaultExtesion;
        if (path != null) {
            // Takes the text after the last dot anywhere in the path and keeps its case:
            // "x.tar.GZ" gives "GZ", and "file." gives an empty string.
            int p = path.lastIndexOf(".");
            if (p != -1) {
                result = path.substring(p + 1, path.length());
            }
        }

        return result;
    }
	
	public static boolean exists2(String filePath) {
		return new File(filePath).exists();
    }
	
	public static String getFileExtension(String path) {
        String result = null;
        if (path != null) {
            int index = path.lastIndexOf(".");
            // index > 0 means a path beginning with its only dot, such as ".nomedia", gives null
            // here, unlike getExtensionOrDefault.
            if (index > 0) {
                result = path.substring(index + 1, path.length()).toLowerCase();
            }
        }
        return result;
    }

    /**
	 * 当文件系统上不存在srcFile表示的对象或压缩失败时，返回null，否则返回压缩之后文件的全路径
	 * 
	 * @param srcFile 要压缩的文件路径
	 * @return String 
	 */
	public static String zipFile(String srcFile) {
		if (srcFile == null) {
			return null;
		}
		
		File inFile = new File(srcFile);
		if (!inFile.exists()){
			return null;
		}
		
        String zipFileName = null;
        try {
            FileInputStream inputStream = new FileInputStream(inFile);
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];
            int read = 0;

            // The archive is written next to the source as srcFile + ".zip", replacing any earlier
            // one. It holds a single entry named after the source file.
            zipFileName = srcFile + ".zip";
            File zipFile = new File(zipFileName);
            if (zipFile.exists()) {
            	zipFile.delete();
            }
            
            FileOutputStream zipFileOut = new FileOutputStream(zipFileName);
            BufferedOutputStream bos = new BufferedOutputStream(zipFileOut);
            ZipOutputStream zipOutStream = new ZipOutputStream(bos);

            zipOutStream.putNextEntry(new ZipEntry(inFile.getName()));
            while (-1 != (read = bis.read(buffer))) {
                zipOutStream.write(buffer, 0, read);
                zipOutStream.flush();
            }

            bis.close();
            // Closing the zip stream writes the archive's trailing data and closes the streams
            // beneath it. The file is complete only after this call.
            zipOutStream.close();
            return zipFileName;
        } catch (FileNotFoundException fe) {
        	fe.printStackTrace();
        } catch (IOException io) {
        	io.printStackTrace();
        } 
        
        return null;
    }
	
}
