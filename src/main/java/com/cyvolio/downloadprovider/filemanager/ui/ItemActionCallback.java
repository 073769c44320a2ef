package com.cyvolio.downloadprovider.filemanager.ui;

/**
 * Lets a file list tell its host about edit mode, deletion of selected files and refreshes.
 */
public interface ItemActionCallback
{
	/**
	 * @category 进入编辑模式的回调
	 */
	void onEnterEditMode();
	/**
	 * @catgory 退出编辑模式的回调
	 */
	void onExitEditMode();
	/**
	 * @category 删除文件按钮点击的回调
	 */
	void onDeleteSelected();
	
    /**
     * @category 刷新界面
     */
    void onRefresh();
}
