package com.cyvolio.downloadprovider.member.login;

import com.cyvolio.downloadprovider.lixian.model.LixianCapacityInfo;

import java.util.Iterator;

/**
 * Delivers one code and capacity result to every listener in the manager's list.
 */
final class LixianNotifyTask
  implements Runnable
{
  final LoginManager manager;
  final LixianCapacityInfo capacity;
  final int code;

  LixianNotifyTask(LoginManager paramLoginManager, LixianCapacityInfo paramLixianCapacityInfo, int paramInt)
  {
    this.manager = paramLoginManager;
    this.capacity = paramLixianCapacityInfo;
    this.code = paramInt;
  }

  @Override
  public final void run()
  {
    Iterator localIterator = this.manager.lixianListeners.iterator();
    while (localIterator.hasNext())
    {
      LixianCapacityListener localLixianCapacityListener = (LixianCapacityListener)localIterator.next();
      String str = this.manager.tag;
      new StringBuilder("lixian:").append(this.capacity);
      // Every listener receives the same LixianCapacityInfo instance, so a change made by one
      // listener is seen by the rest.
      localLixianCapacityListener.onLixianCapacity(this.code, this.capacity);
    }
  }
}
