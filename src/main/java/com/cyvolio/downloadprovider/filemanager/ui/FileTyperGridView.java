/*
 * Builds a vertical grid of file-category tiles, three per row, one tile per entry in
 * FileManagerOps.typeCategories, and stores each tile's FileTypeItem as that view's tag. The tag
 * object is the only place a tile's count lives: increaseCount and decreaseCount change just the
 * number, while refreshCounts, updateCounts and resetCounts also rewrite the labels. A tap opens a
 * screen chosen by the tile's category and reports the choice to statistics. Both constructors
 * build every tile at once, so the grid is complete as soon as the view is inflated.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.filemanager.PhotoDirBrowserActivity;
import com.cyvolio.downloadprovider.filemanager.TypedFileExplorerActivity;
import com.cyvolio.downloadprovider.filemanager.filelist.FileList;
import com.cyvolio.downloadprovider.filemanager.filelist.FileListFactory;
import com.cyvolio.downloadprovider.filemanager.model.ClickController;
import com.cyvolio.downloadprovider.filemanager.model.FileItem;
import com.cyvolio.downloadprovider.filemanager.model.FileManagerOps;
import com.cyvolio.downloadprovider.filemanager.model.FileTypeItem;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.tmp.TransferUtils;
import com.cyvolio.downloadprovider.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FileTyperGridView extends LinearLayout implements View.OnClickListener
{
    /**
     * Kept for the string lookup in refreshCounts.
     */
    private Context context;
    
	private final int columnCount = 3;//每行显示的个数
	/**
	 * Items in creation order; its size decides when a new row must start.
	 */
	private ArrayList<FileTypeItem> itemList;
	private ArrayList<LinearLayout> rowList;
	private ArrayList<View> itemViews;
	private final String TAG = getClass().getSimpleName();

    /**
     * Tile for the download category, which decreaseCount also decrements for files under a
     * download path; stays null if that category is not in the list.
     */
    private FileTypeItem xlFilesDownloadItem;
	
	public FileTyperGridView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		itemList = new ArrayList<FileTypeItem>();
		rowList = new ArrayList<LinearLayout>();
		itemViews = new ArrayList<View>();
		this.context = context;
		buildItems();
	}
	
	public FileTyperGridView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		itemList = new ArrayList<FileTypeItem>();
		rowList = new ArrayList<LinearLayout>();
		itemViews = new ArrayList<View>();
		this.context = context;
		buildItems();
	}
	
	private void buildItems()
	{
		// Rows share the full height through weights that sum to 1, kept equal by
		// updateRowWeights.
		this.setWeightSum(1.0f);
		this.setOrientation(VERTICAL);
		for (int i = 0; i < FileManagerOps.typeCategories.length; i++) 
		{
			// typeIcons, typeNames and typeCategories are parallel arrays read at the same index;
			// the count starts at zero, so labels read "name(0)" until counts arrive.
			FileTypeItem typeItem = new FileTypeItem(FileManagerOps.typeIcons[i], getContext().getString(FileManagerOps.typeNames[i]), 0, FileManagerOps.typeCategories[i]);
			LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflate.inflate(R.layout.filemanager_type_item, null);
			ImageView imageV = (ImageView) itemView.findViewById(R.id.filemanager_item_img);
			TextView textV = (TextView) itemView.findViewById(R.id.filemanager_item_icon);
			
			itemView.setBackgroundResource(R.drawable.filemanager_typer_bg_selector);
			
			textV.setText(typeItem.name + "(" + typeItem.count + ")");
			imageV.setImageResource(typeItem.iconRes);
			
			// A new row starts before the 1st, 4th, 7th tile and so on, that is whenever the tiles
			// already placed fill whole rows.
			if (itemList.size() % columnCount == 0)
			{
				LinearLayout linear = new LinearLayout(getContext());
				rowList.add(linear);
				// Height 0 lets the weight alone decide the row's height.
				linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
				linear.setOrientation(HORIZONTAL);
				// With weightSum 3 and each tile weighing 1, a tile always takes a third of the
				// row, so a last row holding one tile leaves two thirds empty instead of
				// stretching it.
				linear.setWeightSum(columnCount);
				// Reweights every row, the new one included, to 1/rowCount; with 7 categories
				// there are 3 rows of weight 1/3 each, filling the parent's weightSum of 1.
				updateRowWeights();
				addView(linear);
			}
			LinearLayout rowLinear = rowList.get(rowList.size() -1);
			LayoutParams itemParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			// 3dp margin on every side, converted to pixels for this screen.
			int m = DensityUtils.dip2px(getContext(), 3);
			itemParams.weight = 1.0f;
			itemParams.setMargins(m, m, m, m);
			rowLinear.addView(itemView, itemParams);
			
			// The tag carries the item for the count methods and for onClick.
			itemView.setTag(typeItem);
			itemView.setOnClickListener(this);
			
			itemViews.add(itemView);
			itemList.add(typeItem);
            
            if (typeItem.category == FileCategory.E_XLFILES_DOWNLOAD_CATEGORY) {
                xlFilesDownloadItem = typeItem;
            }
        }
	}
	
	private void updateRowWeights()
	{
		// Recomputed from the current row count after each row is added, so all rows stay the same
		// height.
		float w = 1.0f / rowList.size();
		LayoutParams lp;
		for (int i = 0; i < rowList.size(); i++) 
		{
			lp = (LayoutParams) rowList.get(i).getLayoutParams();
			lp.weight = w;
		}
	}
	/**
	 * Rewrites each label from its tag's count; the PC transfer tile instead shows its title with
	 * a fresh count taken from TransferUtils.
	 */
	public final void refreshCounts()
	{
		for (int i = 0; i < itemViews.size(); i++)
		{
			View itemView = itemViews.get(i);
			FileTypeItem fileTypeItem = (FileTypeItem) itemView.getTag();

			TextView textView = (TextView) itemView.findViewById(R.id.filemanager_item_icon);
			textView.setText(fileTypeItem.name + "(" + fileTypeItem.count + ")");
			if(fileTypeItem.category.equals(FileCategory.E_XLFILES_PC_TRANSFER_CATEGORY)){
				textView.setText(
						context.getString(R.string.pc_transfer_title) + "(" + TransferUtils.countTransferFiles() +")");
			}
		}

	}
	/**
	 * Adds one to every tile of the file's category without touching the label; refreshCounts is
	 * needed to show the change.
	 */
	public final void increaseCount(FileItem fileItem)
	{
		for (int i = 0; i < itemViews.size(); i++) 
		{
			FileTypeItem item = (FileTypeItem) itemViews.get(i).getTag();
			if (item.category.equals(fileItem.category))
				++item.count;
		}
	}
	
	/**
	 * Each tile takes the count of the entry with the same category, a later duplicate overwriting
	 * an earlier one; tiles with no match keep their count. All labels are rewritten, without the
	 * PC transfer special case that refreshCounts applies.
	 */
	public final void updateCounts(List<FileTypeItem> typeitems)
	{
		for (int i = 0; i < itemViews.size(); i++) 
		{
			View itemView = itemViews.get(i);
			FileTypeItem fileTypeItem = (FileTypeItem) itemView.getTag();
			for(int j = 0; j < typeitems.size(); j++)
			{
			    if(fileTypeItem.category.equals(typeitems.get(j).category))
			    {
			        fileTypeItem.count = typeitems.get(j).count;
			        new StringBuilder("type:").append(fileTypeItem.category).append(" name:").append(fileTypeItem.name).append(" count:").append(fileTypeItem.count);
			    }
			}
			TextView textView = (TextView) itemView.findViewById(R.id.filemanager_item_icon);
			textView.setText(fileTypeItem.name + "(" + fileTypeItem.count + ")");
		}
	}
	
    /**
     * Zeroes every count and label.
     */
    public final void resetCounts()
    {
        for (int i = 0; i < itemViews.size(); i++)
        {
            View itemView = itemViews.get(i);
            FileTypeItem fileTypeItem = (FileTypeItem) itemView.getTag();
            fileTypeItem.count = 0;
            TextView textView = (TextView) itemView.findViewById(R.id.filemanager_item_icon);
            textView.setText(fileTypeItem.name + "(" + fileTypeItem.count + ")");
        }
    }
    
	/**
	 * Decrements the tiles of the item's category, then the download tile once for each download
	 * path found inside the item's path; an item with an empty path only affects its category.
	 * Labels are not updated here.
	 */
	public final void decreaseCount(FileItem fileItem)
	{
		for (int i = 0; i < itemViews.size(); i++) 
		{
			FileTypeItem item = (FileTypeItem) itemViews.get(i).getTag();
			if (item.category.equals(fileItem.category))
				--item.count;
		}
        if (xlFilesDownloadItem != null && !TextUtils.isEmpty(fileItem.path)) {
            for (String xlPath : FileManagerOps.getDownloadPaths()) {
                if (fileItem.path.indexOf(xlPath) >= 0) {
                    --xlFilesDownloadItem.count;
                }
            }
        }
	}
	
    @Override
    public void onClick(View v)
    { 
        new StringBuilder("mItemClickable:").append(!ClickController.getInstance().isLocked());
            // A view without a tag yields null, which fails the instanceof check, so the tap is
            // ignored.
            FileTypeItem fileTypeItem = (FileTypeItem) v.getTag();
            if(fileTypeItem instanceof FileTypeItem )
            {
                if(fileTypeItem.category.equals(FileCategory.E_PICTURE_CATEGORY))
                {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), PhotoDirBrowserActivity.class);
                    getContext().startActivity(intent);
                }
                else if(fileTypeItem.category.equals(FileCategory.E_XLFILES_PC_TRANSFER_CATEGORY))
                {
                    TransferUtils.openFileListFromIndex();
                }
                else
                {
                    // Other categories get a file list built for that category and open in the
                    // typed explorer.
                    FileList fileList = FileListFactory.createFileList(fileTypeItem.category, null);
                    TypedFileExplorerActivity.start(getContext(), fileList, fileTypeItem.category);
                }
                // Event 6001 with the category's stat name, looked up by its ordinal; sent after
                // every handled tap.
                StatReporter3.reportTaskAction(6001, "type", FileManagerOps.getCategoryStatName(fileTypeItem.category.ordinal()));
            }
        }	

}
