/*
 * Backs the search activity's suggestion list with HotWord items. setItems swaps in a new list,
 * using an empty one for null, and refreshes the view. getView inflates each row view once and
 * reuses it through the ViewHolder stored in its tag. Ordinary rows show the word and its type
 * name. Rows whose HotWord reports isShown show the shared icon from getThirdIcon when it has
 * loaded, plus a prompt that highlights the name from getThirdName.
 */
package com.cyvolio.downloadprovider.web;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.model.protocol.search.HotWord;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.ImageLoader2;
import com.cyvolio.downloadprovider.util.ImageResult;

import java.util.ArrayList;
import java.util.List;

final class SearchResultAdapter extends BaseAdapter {
    /**
     * Never null, because the constructor and setItems both substitute an empty list.
     */
    private List<HotWord> items;
    final SearchResultBrowserActivity activity;
    private LayoutInflater inflater;

    public SearchResultAdapter(SearchResultBrowserActivity browseractivity) {
        activity = browseractivity;
        inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        items = new ArrayList<HotWord>();
    }

    public final void setItems(List<HotWord> list) {
        // A non-null list is kept by reference, so later changes to it appear on the next refresh.
        if (list == null)
            items = new ArrayList<HotWord>();
        else
            items = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return i;
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View contentView, ViewGroup viewgroup) {
        ViewHolder viewholder;
        // Rows are inflated only when there is no view to recycle; a recycled view brings its
        // ViewHolder in its tag, so the three child lookups happen once per row view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.search_page_recommand_list_item, null);
            viewholder = new ViewHolder(activity, (byte) 0);
            viewholder.icon = (ImageView) contentView.findViewById(R.id.rec_img);
            viewholder.titleView = (TextView) contentView.findViewById(R.id.rec_list_item);
            viewholder.typeView = (TextView) contentView.findViewById(R.id.rec_list_type);
            contentView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) contentView.getTag();
        }

        HotWord hotword = items.get(i);
        // Title and type are set for every row first; the isShown branch below then overrides the
        // title.
        viewholder.titleView.setText(((HotWord) items.get(i)).getWord());
        viewholder.typeView.setText(SearchResultBrowserActivity.getSearchTypeName(activity, items.get(i).getType()));
        viewholder.titleView.setGravity(Gravity.CENTER_VERTICAL);

        // 第三方搜索的联想词：显示图标并高亮名称
        if (hotword.isShown()) {
            ImageResult imageresult = ImageLoader2.getInstance().loadImage(HotWord.getThirdIcon(), activity.mHandler, null, 0);
            // When no bitmap comes back, the icon is hidden and the row shows only text until
            // getView runs for it again.
            if (imageresult != null && imageresult.bitmap != null) {
                viewholder.icon.setVisibility(View.VISIBLE);
                viewholder.icon.setImageBitmap(imageresult.bitmap);
            } else {
                viewholder.icon.setVisibility(View.GONE);
            }
            // 设置文字样式
            String twoWords = "在\"" + HotWord.getThirdName() + "\"中搜索";
            SpannableString spannablestring = new SpannableString(twoWords);
            // The span covers only the name. The prompt begins with two characters, 在 and a quote,
            // so for a name of length 6, start is 2 and end is 8.
            int start = twoWords.indexOf(HotWord.getThirdName());
            int end = start + HotWord.getThirdName().length();
            ForegroundColorSpan foregrounds = new ForegroundColorSpan(activity.getResources().getColor(R.color.search_btdigg_foreground_color_span));
            spannablestring.setSpan(foregrounds, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewholder.titleView.setText(spannablestring);
        } else {
            // A recycled row may still show an icon from a highlighted row, so ordinary rows hide
            // it explicitly.
            viewholder.icon.setVisibility(View.GONE);
            String word = hotword.getWord();
            viewholder.titleView.setText(word);
        }
        return contentView;
    }
}
