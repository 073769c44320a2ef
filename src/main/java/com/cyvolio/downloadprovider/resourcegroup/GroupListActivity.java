/*
 * Hosts the group list screen. start can launch it from any context. onCreate inflates the
 * container and, on a fresh creation only, adds a GroupListFragment and runs that transaction at
 * once, so the fragment exists when onCreate returns.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.pad.R;

public class GroupListActivity extends BaseActivity
{
  public static void start(Context ctx)
  {
    Intent intent = new Intent(ctx, GroupListActivity.class);
    // FLAG_ACTIVITY_NEW_TASK lets ctx be a non-Activity context such as the application.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ctx.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.group_list_activity_layout);
    // On recreation the fragment manager restores the earlier fragment itself, so adding another
    // here would stack a second list.
    if (savedInstanceState != null) {
      return;
    }

    GroupListFragment groupListFragment = new GroupListFragment();
    FragmentTransaction ft = this.mFragmentManager.beginTransaction();
    ft.add(R.id.group_list_container, groupListFragment, "grouplistfragment");
    ft.commitAllowingStateLoss();
    this.mFragmentManager.executePendingTransactions();
  }
}
