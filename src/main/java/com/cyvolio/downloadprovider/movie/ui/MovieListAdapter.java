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

/**
 * Shows one list at a time, now-showing or coming movies. Each setter clears the other cache, so
 * at most one is non-null and every method checks nowMovies first.
 */
final class MovieListAdapter extends BaseAdapter
{
    private MovieCache nowMovies = null;

    private MovieCache comingMovies = null;

    final MovieFragment fragment;

    MovieListAdapter(MovieFragment paramMovieFragment)
    {
        this.fragment = paramMovieFragment;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    MovieListAdapter(MovieFragment paramMovieFragment, byte paramByte)
    {
        this(paramMovieFragment);
    }

    public final void setNowMovies(MovieCache paramMovieCache)
    {
        this.nowMovies = paramMovieCache;
        this.comingMovies = null;
    }

    public final void setComingMovies(MovieCache paramMovieCache)
    {
        this.nowMovies = null;
        this.comingMovies = paramMovieCache;
    }

    /**
     * With neither cache set the list has no rows, so getView is never asked to bind one.
     */
    public final int getCount()
    {
        if (this.nowMovies != null)
            return ((MovieCache)this.nowMovies).movies.size();
        if (this.comingMovies != null)
            return ((MovieCache)this.comingMovies).movies.size();
        return 0;
    }

    public final Object getItem(int paramInt)
    {
        return null;
    }

    public final long getItemId(int paramInt)
    {
        return paramInt;
    }

    /**
     * Rows are recycled. The holder made on inflation is kept in the view's tag, and each branch
     * below sets every visibility, text and icon it uses, overwriting what the previous movie
     * left.
     */
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
    	ViewHolder localViewHolder;
    	if (paramView == null)
    	{
    		paramView = LayoutInflater.from(this.fragment.getApplicationContext()).inflate(R.layout.movie_now_item, null);
    		localViewHolder = new ViewHolder(this);
    		localViewHolder.poster = ((ImageView) paramView.findViewById(R.id.movie_now_item_img));
    		localViewHolder.title = ((TextView) paramView.findViewById(R.id.movie_now_item_name));
    		localViewHolder.date = ((TextView) paramView.findViewById(R.id.movie_now_item_date));
    		localViewHolder.markLayout = paramView.findViewById(R.id.movie_now_item_mark_ly);
    		localViewHolder.markSource = ((TextView) paramView.findViewById(R.id.movie_now_item_mark_src));
    		localViewHolder.mark = ((TextView) paramView.findViewById(R.id.movie_now_item_mark));
    		localViewHolder.wantSee = ((TextView) paramView.findViewById(R.id.movie_now_item_wantsee));
    		localViewHolder.markLine = paramView.findViewById(R.id.movie_now_item_line);
    		localViewHolder.progress = paramView.findViewById(R.id.movie_now_item_progress);
    		localViewHolder.operation = ((TextView) paramView.findViewById(R.id.movie_now_item_op));
    		localViewHolder.headView = paramView.findViewById(R.id.movie_list_item_head);
    		localViewHolder.headLine = paramView.findViewById(R.id.movie_list_item_head_line);
    		paramView.setTag(localViewHolder);
    	}
    	else
    	{
    		localViewHolder = (ViewHolder) paramView.getTag();
    	}
    	
    	// Only the first row shows the header; every other row shows the divider line instead.
    	if (paramInt == 0)
    	{
    		localViewHolder.headView.setVisibility(View.VISIBLE);
    		localViewHolder.headLine.setVisibility(8);
    	}
    	else
    	{
    		localViewHolder.headView.setVisibility(8);
    		localViewHolder.headLine.setVisibility(0);
    	}
    	
    	MovieInfo localMovieInfo;
        if (this.nowMovies != null)
            localMovieInfo = ((MovieCache)this.nowMovies).movies.get(paramInt);
        else
        	localMovieInfo = ((MovieCache)this.comingMovies).movies.get(paramInt);
        
        String str = localMovieInfo.posterUrl;
        ImageView localImageView = localViewHolder.poster;
        // Until the loader returns a bitmap the placeholder is shown. The fragment's handler is
        // passed along so a later refresh can rebind this row with the image.
        ImageResult localObject = ImageLoader2.getInstance().loadImage(str, this.fragment.handler, str, 0);
        if ((localObject != null) && (((ImageResult)localObject).bitmap != null))
        {
        	localImageView.setImageBitmap(((ImageResult)localObject).bitmap);
        }
        else
        {
        	localImageView.setImageResource(R.drawable.common_bird_round_bg);
        }
    	localViewHolder.title.setText(localMovieInfo.name);
    	localViewHolder.date.setText(String.format("%s上映", new Object[] { localMovieInfo.releaseDate }));
    	Drawable localDrawable;
    	Rect localRect;
    	// Button priority: a pending request, then available resources, then booked, then not
    	// booked.
    	if (this.fragment.isPending(localMovieInfo.id))
    	{
    		// a booking request for this movie is still in progress
    		localViewHolder.markLine.setVisibility(8);
    		localViewHolder.progress.setVisibility(0);
            TextView localTextView1 = localViewHolder.operation;
            String str1 = "预约中";
            // While a request is pending, bookState 1 means the pending request is a cancel.
            int i = localMovieInfo.bookState;
            if (i == 1)
            	str1 = "取消中";
            localTextView1.setText(str1);
    		localDrawable = null;
    		localRect = null;
    	}
    	else
    	{
    		// A movie with resources shows a resource count and an arrow instead of a booking
    		// button, whatever its bookState.
    		if (localMovieInfo.resourceCount > 0)
    		{
    			localViewHolder.markLine.setVisibility(0);
    			localViewHolder.progress.setVisibility(8);
	            TextView localTextView = localViewHolder.operation;
	            Object[] arrayOfObject = new Object[1];
	            int i1 = localMovieInfo.resourceCount;
	            arrayOfObject[0] = Integer.valueOf(i1);
	            String str2 = String.format("%d个资源", arrayOfObject);
	            localTextView.setText(str2);
	            localDrawable = this.fragment.getResources().getDrawable(R.drawable.thunder_arrow_selector);
	            int j = this.fragment.getResources().getDimensionPixelSize(R.dimen.movie_book_arrow_w);
	            int k = this.fragment.getResources().getDimensionPixelSize(R.dimen.movie_book_arrow_h);
	            localRect = new Rect(0, 0, j, k);
    		}
    		else
    		{
    			if (localMovieInfo.bookState == 1)
    			{
    				localViewHolder.markLine.setVisibility(8);
    				localViewHolder.progress.setVisibility(8);
    				localViewHolder.operation.setText("取消预约");
    				localDrawable = this.fragment.getResources().getDrawable(R.drawable.movie_book_hover);
    				localRect = new Rect(0, 0, this.fragment.getResources().getDimensionPixelSize(R.dimen.movie_book_icon_w), this.fragment.getResources().getDimensionPixelSize(R.dimen.movie_book_icon_h));
    			}
    			else
    			{
    				localViewHolder.markLine.setVisibility(8);
    				localViewHolder.progress.setVisibility(8);
    				localViewHolder.operation.setText("预约");
    				localDrawable = this.fragment.getResources().getDrawable(R.drawable.movie_book_normal);
    				localRect = new Rect(0, 0, this.fragment.getResources().getDimensionPixelSize(R.dimen.movie_book_icon_w), this.fragment.getResources().getDimensionPixelSize(R.dimen.movie_book_icon_h));
    			}
    		}
    	}
    	// A compound drawable needs bounds before it is set. The pending branch passes null, which
    	// clears any icon left on a recycled row.
    	if ((localDrawable != null) && (localRect != null))
    		localDrawable.setBounds(localRect);
    	localViewHolder.operation.setCompoundDrawables(null, localDrawable, null, null);
    	// This writes into the model on every bind, so the source stored in MovieInfo is always
    	// replaced.
    	localMovieInfo.scoreSource = "豆瓣";
    	if (this.nowMovies != null)
    	{
    		localViewHolder.markLayout.setVisibility(0);
    		localViewHolder.markSource.setText((localMovieInfo.scoreSource)+"\n"+"评分");
            // Example: score 7.5 gives "7.5", with the dot at index 1 and length 3, so "7." is
            // drawn at 20dp and "5" at 14dp. Scores 10.0 ("10.0") and 0.0 both take the fallback.
            String str3 = String.valueOf(localMovieInfo.score);
            SpannableString spannableString = new SpannableString(str3);
            int flag = str3.indexOf(".");
            // scores of the form "d.d": larger integer part, smaller decimal digit
            if (localMovieInfo.score>0.0F&&flag ==1&&str3.length()==3) {
            	spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, flag+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            	spannableString.setSpan(new AbsoluteSizeSpan(14, true), flag+1, flag+2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            	localViewHolder.mark.setText(spannableString);
            }else {
				localViewHolder.mark.setText("暂无");
                localViewHolder.mark.setTextSize(1, 14.0F);
                localViewHolder.mark.setTextColor(-7039329);
			}
    		localViewHolder.wantSee.setVisibility(8);
    	}else if (this.comingMovies != null)
    	{
    		localViewHolder.markLayout.setVisibility(8);
            localViewHolder.wantSee.setVisibility(0);
            localViewHolder.wantSee.setText(String.format("%d人想看", new Object[] { Integer.valueOf(localMovieInfo.wantSeeCount) }));
    	}
    	
    	// Listeners are rebuilt on every bind so a recycled row never acts on the movie it showed
    	// before.
    	localViewHolder.operation.setOnClickListener(new BookClickListener(this, localMovieInfo));
    	paramView.setOnClickListener(new DetailClickListener(this, localMovieInfo));
		return paramView;
    }
}
