/*
 * Shows one storage volume as a card with a title, a used-space bar and a total and available size
 * line; setSize fills the bar and the text from byte counts. Taps are handled only after setPath
 * attaches a listener.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvolio.downloadprovider.util.FileSizeUtil;
import com.cyvolio.downloadprovider.pad.R;

public class SDCardItemView extends LinearLayout{

	private ProgressBar progressBar;
	/**
	 * A bar range of 0 to 10000 shows the used share in hundredths of a percent.
	 */
	private final int maxProgress = 10000;
	/**
	 * Default key, kept until setStorageKey replaces it.
	 */
	String volumeName = "primarySDcard";
	private TextView nameView;
	private TextView usageView;
	String path;
	public SDCardItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	public SDCardItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews()
	{
		LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View sdCardView = inflate.inflate(R.layout.frame_filemanager_sdcard_item, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
		lp.gravity =  Gravity.CENTER_VERTICAL;
		addView(sdCardView, lp);
		
		nameView = (TextView) sdCardView.findViewById(R.id.sdcard_name);
		usageView = (TextView) sdCardView.findViewById(R.id.sdcard_usr_text);
		
		progressBar = (ProgressBar) sdCardView.findViewById(R.id.sdcard_use_progress);
		progressBar.setMax(maxProgress);
	}
	
	public final void setSize(long totalCount, long avalibleCount)
	{
		// Used share scaled to the bar range: total 100 and available 25 give 75 / 100 × 10000 =
		// 7500.
		progressBar.setProgress((int) ((float) (totalCount - avalibleCount) / totalCount * maxProgress));
		String total = FileSizeUtil.formatSize(totalCount);
		String avaliable = FileSizeUtil.formatSize(avalibleCount);
		
		StringBuffer sbBuf = new StringBuffer(24);
		sbBuf.append(getContext().getString(R.string.fileexplorer_totolesize, total));
		sbBuf.append("  ");
		sbBuf.append(getContext().getString(R.string.fileexplorer_avaliblesize, avaliable));
		usageView.setText(sbBuf.toString());
	}

	public final void setTitle(String name)
	{
		nameView.setText(name);
	}
	
	/**
	 * Stores the path and attaches a new click listener built around this view; a second call
	 * replaces the earlier listener.
	 */
	public final void setPath(String p){
		path = p;
		setOnClickListener(new SDCardItemClickListener(this));
	}
	public final void setStorageKey(String name){
		volumeName = name;
	}
	
}
