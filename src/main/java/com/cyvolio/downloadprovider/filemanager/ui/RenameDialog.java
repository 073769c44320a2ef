/*
 * Shows a dialog that renames one file or directory: a file's current name is split into name and
 * extension fields, a directory's is shown whole. On OK the new path is built from the item's
 * parent path, rejected if empty or already present, and otherwise handed with the shared
 * RenameState to FileManagerOps together with the caller's handler. A rejected input shows a toast
 * and leaves the dialog open; every other click dismisses it.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.commonview.XLToastType;
import com.cyvolio.downloadprovider.commonview.dialog.BaseDialog;
import com.cyvolio.downloadprovider.filemanager.model.FileItem;
import com.cyvolio.downloadprovider.filemanager.model.FileManagerOps;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.DensityUtils;

import java.io.File;

public final class RenameDialog extends BaseDialog implements View.OnClickListener{

	/**
	 * Filled with the old path and item in the constructor and with the new path on OK; this
	 * object is what FileManagerOps receives.
	 */
	private RenameState renameState = new RenameState();
	
	private EditText nameEdit;
	private EditText extensionEdit;
	private TextView dotView;
	private TextView okButton;
	private TextView cancelButton;
	private FileItem fileItem;
	private Handler handler;
	
	private File file;
	
	public RenameDialog(Context context, FileItem item, Handler h) {
		super(context, R.style.bt_dialog);
		fileItem = item;
		handler = h;
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Screen width minus a 34dp margin on each side, converted to pixels, used as the dialog's
		// minimum width.
		int dialogWidth = width - DensityUtils.dip2px(getContext(), 34) * 2;
		
		View view = getLayoutInflater().inflate(R.layout.filemanager_rename_layout, null);
		view.setMinimumWidth(dialogWidth);
		
		setContentView(view);
		nameEdit = (EditText) findViewById(R.id.new_name);
		dotView = (TextView) findViewById(R.id.point);
		extensionEdit = (EditText) findViewById(R.id.new_extension);
		cancelButton = (TextView) findViewById(R.id.cancel);
		okButton = (TextView) findViewById(R.id.ok);
		
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		
		setCanceledOnTouchOutside(true);

		file = new File(fileItem.path);
		renameState.oldPath = fileItem.path;
		renameState.fileItem = fileItem;
		String oldName = file.getName();
		// Directories have no extension field, so the name field alone fills the row.
		if (file.isDirectory()) {
		    nameEdit.setText(oldName);
		    dotView.setVisibility(View.GONE);
		    extensionEdit.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)nameEdit.getLayoutParams();
            params.weight = 1;
            nameEdit.setLayoutParams(params);
        } else {
            // Splits at the last dot: "a.tar.gz" gives "a.tar" and "gz", ".profile" gives an empty
            // name and "profile", and a name without a dot keeps an empty extension.
            int idx = oldName.lastIndexOf(".");
            String name = "";
            String extension = "";
            if (idx != -1) {
                name = oldName.substring(0, idx);
                idx ++;
                extension = oldName.substring(idx);
            } else {
                name = oldName;
            }
            nameEdit.setText(name);
            extensionEdit.setText(extension);
            dotView.setVisibility(View.VISIBLE);
            extensionEdit.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams nameEditParams = (LinearLayout.LayoutParams)nameEdit.getLayoutParams();
            // Files split the row 0.66 to 0.34 between name and extension.
            nameEditParams.weight = 0.66f;
            nameEdit.setLayoutParams(nameEditParams);
            LinearLayout.LayoutParams extensionEditParams = (LinearLayout.LayoutParams)extensionEdit.getLayoutParams();
            extensionEditParams.weight = 0.34f;
            extensionEdit.setLayoutParams(extensionEditParams);
        }
	}
	
	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.ok) {
            // The directory check runs at click time against the original path.
            if(file.isDirectory()) {
                String newNameInput = nameEdit.getText().toString();
                if(TextUtils.isEmpty(newNameInput)){
                    XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
                    ToastUtil.showToast(getContext(), "请输入文件名！");
                    return;
                }
                // Parent path and new name are joined directly, with no separator added here;
                // directory names are used untrimmed.
                renameState.newPath = fileItem.getParentPath() + newNameInput;
                if (new File(renameState.newPath).exists()) {
                    XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
                    ToastUtil.showToast(getContext(), "文件已存在！");
                    return;
                }
                // Message 1101 reaches the handler before the directory rename starts; file
                // renames send 1100 instead.
                handler.obtainMessage(1101).sendToTarget();
                FileManagerOps.renameDirectory(renameState, handler);
            } else {
                String newName = nameEdit.getText().toString();
                String newExtension = extensionEdit.getText().toString();
                if(TextUtils.isEmpty(newName)){
                    XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
                    ToastUtil.showToast(getContext(), "请输入文件名！");
                    return;
                }
                // Both parts are trimmed, and an empty extension adds no dot: " notes " with ""
                // becomes "notes", while "notes" with " txt" becomes "notes.txt".
                if(TextUtils.isEmpty(newExtension)) {
                    newName = newName.trim();
                } else {
                    newName = newName.trim() + "." + newExtension.trim();
                }
                renameState.newPath = fileItem.getParentPath() + newName;
                if(new File(renameState.newPath).exists()){
                    XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
                    ToastUtil.showToast(getContext(), "文件已存在！");
                    return;
                }
                handler.obtainMessage(1100).sendToTarget();
                FileManagerOps.renameFile(renameState, handler);
            }
        }
		// Reached after a rename has been started and for cancel.
		dismiss();
	}
}
