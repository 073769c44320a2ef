/*
 * Feeds the login screen's list of third-party login entries, reading straight from the static
 * UnionLoginInfoParser.infos list on every call instead of keeping a copy. Each row shows the
 * entry's title and an icon loaded through ImageLoader2. Each row is disabled while LoginManager
 * reports a login in progress, which is the state LoginUnionItemClickListener checks before it
 * acts on a tap.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.net.UnionLoginInfo;
import com.cyvolio.downloadprovider.member.login.net.UnionLoginInfoParser;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.ImageLoader2;
import com.cyvolio.downloadprovider.util.ImageResult;

final class UnionLoginAdapter extends BaseAdapter {
    final LoginActivity activity;

    UnionLoginAdapter(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final int getCount() {
        // The count follows the shared list as it stands, so the list view must be told of changes
        // to that list before it next asks.
        return UnionLoginInfoParser.infos.size();
    }

    @Override
    public final Object getItem(int position) {
        int size = UnionLoginInfoParser.infos.size();
        // Out-of-range positions give null instead of throwing. For example, position 3 in a list
        // of size 3 returns null.
        return (position < 0 || position >= size) ? null : UnionLoginInfoParser.infos.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so ids are not stable across list changes.
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        UnionLoginViewHolder unionLoginViewHolder;
        UnionLoginInfo unionLoginInfo = (UnionLoginInfo) getItem(position);
        // A recycled row already carries its holder in its tag, so only a new row is inflated and
        // has its child views looked up.
        if (view == null) {
            // Inflated with no parent. The row's layout parameters are then left to the list when
            // it adds the row.
            View row = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.union_login_item, null);
            UnionLoginViewHolder newViewHolder = new UnionLoginViewHolder(this.activity);
            newViewHolder.icon = (ImageView) row.findViewById(R.id.union_item_icon);
            newViewHolder.name = (TextView) row.findViewById(R.id.union_item_name);
            // Storing the holder in the tag is what lets the recycled-row branch skip the
            // findViewById lookups.
            row.setTag(newViewHolder);
            unionLoginViewHolder = newViewHolder;
            view = row;
        } else {
            unionLoginViewHolder = (UnionLoginViewHolder) view.getTag();
        }
        unionLoginViewHolder.name.setText(unionLoginInfo.title);
        // The image is requested by the entry's display name and icon type, with the activity
        // handler and this row position.
        ImageResult imageResult = ImageLoader2.getInstance().loadImage(LoginActivity.getDisplayName(unionLoginInfo), this.activity.handler, unionLoginInfo.iconType, position);
        if (imageResult.bitmap == null) {
            // When the result has no bitmap, a fixed drawable is shown instead. This also replaces
            // an icon left over from a recycled row.
            unionLoginViewHolder.icon.setImageResource(R.drawable.union_login_weibo_bg);
        } else {
            unionLoginViewHolder.icon.setImageBitmap(imageResult.bitmap);
        }
        // This is set on every bind, so rows follow the current logging-in state each time the
        // list redraws.
        view.setEnabled(!LoginManager.getInstance().isLoggingIn());
        return view;
    }
}
