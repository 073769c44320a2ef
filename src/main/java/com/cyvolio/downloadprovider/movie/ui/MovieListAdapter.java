/*
 * Binds one movie list, either now-showing or coming-soon, to reusable rows. Each row shows a
 * poster, title, release date, an operation button and, depending on the list, a score or a
 * want-to-see count. The two caches are mutually exclusive, and the fragment's pending set decides
 * whether the button shows progress. Each bind attaches fresh click listeners for the current
 * movie.
 */
package com.cyvolio.downloadprovider.movie.ui;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.movie.MovieCache;
import com.cyvolio.downloadprovider.movie.MovieInfo;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.ImageLoader2;
import com.cyvolio.downloadprovider.util.ImageResult;

final class MovieListAdapter extends BaseAdapter
{
    /**
     * At most one of nowMovies and comingMovies is non-null; each setter clears the other, and
     * that choice decides both the row count and which score section is shown.
     */
    private MovieCache nowMovies = null;

    private MovieCache comingMovies = null;

    final MovieFragment fragment;

    MovieListAdapter(MovieFragment movieFragment)
    {
        this.fragment = movieFragment;
    }

    MovieListAdapter(MovieFragment movieFragment, byte unused)
    {
        this(movieFragment);
    }

    public final void setNowMovies(MovieCache cache)
    {
        this.nowMovies = cache;
        this.comingMovies = null;
    }

    public final void setComingMovies(MovieCache cache)
    {
        this.nowMovies = null;
        this.comingMovies = cache;
    }

    public final int getCount()
    {
        if (this.nowMovies != null)
            return ((MovieCache)this.nowMovies).movies.size();
        if (this.comingMovies != null)
            return ((MovieCache)this.comingMovies).movies.size();
        // With neither cache set the list is empty, so getView is never asked for a row and its
        // unconditional use of comingMovies is not reached.
        return 0;
    }

    public final Object getItem(int position)
    {
        return null;
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
    	ViewHolder holder;
    	if (convertView == null)
    	{
    		convertView = LayoutInflater.from(this.fragment.getApplicationContext()).inflate(R.layout.movie_now_item, null);
    		holder = new ViewHolder(this);
    		holder.poster = ((ImageView) convertView.findViewById(R.id.movie_now_item_img));
    		holder.title = ((TextView) convertView.findViewById(R.id.movie_now_item_name));
    		holder.date = ((TextView) convertView.findViewById(R.id.movie_now_item_date));
    		holder.markLayout = convertView.findViewById(R.id.movie_now_item_mark_ly);
    		holder.markSource = ((TextView) convertView.findViewById(R.id.movie_now_item_mark_src));
    		holder.mark = ((TextView) convertView.findViewById(R.id.movie_now_item_mark));
    		holder.wantSee = ((TextView) convertView.findViewById(R.id.movie_now_item_wantsee));
    		holder.markLine = convertView.findViewById(R.id.movie_now_item_line);
    		holder.progress = convertView.findViewById(R.id.movie_now_item_progress);
    		holder.operation = ((TextView) convertView.findViewById(R.id.movie_now_item_op));
    		holder.headView = convertView.findViewById(R.id.movie_list_item_head);
    		holder.headLine = convertView.findViewById(R.id.movie_list_item_head_line);
    		convertView.setTag(holder);
    	}
    	else
    	{
    		holder = (ViewHolder) convertView.getTag();
    	}
    	
    	// Only the first row shows the header view; every later row shows the separator line
    	// instead.
    	if (position == 0)
    	{
    		holder.headView.setVisibility(View.VISIBLE);
    		holder.headLine.setVisibility(View.GONE);
    	}
    	else
    	{
    		holder.headView.setVisibility(View.GONE);
    		holder.headLine.setVisibility(View.VISIBLE);
    	}
    	
    	MovieInfo movie;
        if (this.nowMovies != null)
            movie = ((MovieCache)this.nowMovies).movies.get(position);
        else
        	movie = ((MovieCache)this.comingMovies).movies.get(position);
        
        String posterUrl = movie.posterUrl;
        ImageView posterView = holder.poster;
        // The fragment's handler is passed to the loader. Until a bitmap is returned the
        // placeholder is shown, and MovieHandler's image message (what 1000, arg1 0) refreshes the
        // list so the poster is bound again.
        ImageResult imageResult = ImageLoader2.getInstance().loadImage(posterUrl, this.fragment.handler, posterUrl, 0);
        if ((imageResult != null) && (((ImageResult)imageResult).bitmap != null))
        {
        	posterView.setImageBitmap(((ImageResult)imageResult).bitmap);
        }
        else
        {
        	posterView.setImageResource(R.drawable.common_bird_round_bg);
        }
    	holder.title.setText(movie.name);
    	holder.date.setText(String.format("%s上映", new Object[] { movie.releaseDate }));
    	Drawable icon;
    	Rect bounds;
    	// The pending check comes first, so an in-flight request overrides the resource and
    	// booking labels. The label depends on bookState: 1 shows the cancelling text, anything
    	// else the booking text.
    	if (this.fragment.isPending(movie.id))
    	{
    		// a booking request for this movie is still in progress
    		holder.markLine.setVisibility(View.GONE);
    		holder.progress.setVisibility(View.VISIBLE);
            TextView operationView = holder.operation;
            String label = "预约中";
            int bookState = movie.bookState;
            if (bookState == 1)
            	label = "取消中";
            operationView.setText(label);
    		icon = null;
    		bounds = null;
    	}
    	else
    	{
    		// Movies with resources show a count label such as "3个资源" and an arrow icon, matching
    		// BookClickListener opening the resource page for them.
    		if (movie.resourceCount > 0)
    		{
    			holder.markLine.setVisibility(View.VISIBLE);
    			holder.progress.setVisibility(View.GONE);
	            TextView operationView = holder.operation;
	            Object[] formatArgs = new Object[1];
	            int resourceCount = movie.resourceCount;
	            formatArgs[0] = Integer.valueOf(resourceCount);
	            String countText = String.format("%d个资源", formatArgs);
	            operationView.setText(countText);
	            icon = this.fragment.getResources().getDrawable(R.drawable.thunder_arrow_selector);
	            int arrowWidth = this.fragment.getResources().getDimensionPixelSize(R.dimen.movie_book_arrow_w);
	            int arrowHeight = this.fragment.getResources().getDimensionPixelSize(R.dimen.movie_book_arrow_h);
	            bounds = new Rect(0, 0, arrowWidth, arrowHeight);
    		}
    		else
    		{
    			if (movie.bookState == 1)
    			{
    				holder.markLine.setVisibility(View.GONE);
    				holder.progress.setVisibility(View.GONE);
    				holder.operation.setText("取消预约");
    				icon = this.fragment.getResources().getDrawable(R.drawable.movie_book_hover);
    				bounds = new Rect(0, 0, this.fragment.getResources().getDimensionPixelSize(R.dimen.movie_book_icon_w), this.fragment.getResources().getDimensionPixelSize(R.dimen.movie_book_icon_h));
    			}
    			else
    			{
    				holder.markLine.setVisibility(View.GONE);
    				holder.progress.setVisibility(View.GONE);
    				holder.operation.setText("预约");
    				icon = this.fragment.getResources().getDrawable(R.drawable.movie_book_normal);
    				bounds = new Rect(0, 0, this.fragment.getResources().getDimensionPixelSize(R.dimen.movie_book_icon_w), this.fragment.getResources().getDimensionPixelSize(R.dimen.movie_book_icon_h));
    			}
    		}
    	}
    	// icon is null only on the pending path, where the top drawable is cleared.
    	if ((icon != null) && (bounds != null))
    		icon.setBounds(bounds);
    	holder.operation.setCompoundDrawables(null, icon, null, null);
    	// The score source is overwritten on every bind, so the row always shows the same fixed
    	// source label.
    	movie.scoreSource = "豆瓣";
    	if (this.nowMovies != null)
    	{
    		holder.markLayout.setVisibility(View.VISIBLE);
    		holder.markSource.setText((movie.scoreSource)+"\n"+"评分");
            String scoreText = String.valueOf(movie.score);
            SpannableString spannableString = new SpannableString(scoreText);
            int flag = scoreText.indexOf(".");
            // scores of the form "d.d": larger integer part, smaller decimal digit
            if (movie.score>0.0F&&flag ==1&&scoreText.length()==3) {
            	spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, flag+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            	spannableString.setSpan(new AbsoluteSizeSpan(14, true), flag+1, flag+2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            	holder.mark.setText(spannableString);
            }else {
				holder.mark.setText("暂无");
                holder.mark.setTextSize(1, 14.0F);
                holder.mark.setTextColor(-7039329);
			}
    		holder.wantSee.setVisibility(View.GONE);
    	}else if (this.comingMovies != null)
    	{
    		holder.markLayout.setVisibility(View.GONE);
            holder.wantSee.setVisibility(View.VISIBLE);
            holder.wantSee.setText(String.format("%d人想看", new Object[] { Integer.valueOf(movie.wantSeeCount) }));
    	}
    	
    	// Listeners are recreated on each bind so a recycled row never acts on the movie it showed
    	// before.
    	holder.operation.setOnClickListener(new BookClickListener(this, movie));
    	convertView.setOnClickListener(new DetailClickListener(this, movie));
		return convertView;
    }
}
