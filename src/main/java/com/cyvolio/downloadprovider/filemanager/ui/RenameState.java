package com.cyvolio.downloadprovider.filemanager.ui;

import com.cyvolio.downloadprovider.filemanager.model.FileItem;

/**
 *  要进行rename操作先填充renameState
 *
 */
public final class RenameState {
	/**
	 * 旧文件的路径
	 */
	public String oldPath;
	/**
	 * 新文件的路径
	 */
	public String newPath;
	/**
	 * 改名是否成功
	 */
	public boolean isValid = false;
	/**
	 * 旧文件的item
	 */
	public FileItem fileItem;
	
}
