/*
 * Runnable that hands one capacity result to every listener in the manager's lixianListeners, in
 * iteration order. Each listener gets the same code and the same LixianCapacityInfo instance, so a
 * listener that changes its fields changes what later listeners see.
 */
package com.cyvolio.downloadprovider.member.login;

import com.cyvolio.downloadprovider.lixian.model.LixianCapacityInfo;

import java.util.Iterator;

final class LixianNotifyTask
  implements Runnable
{
  final LoginManager manager;
  final LixianCapacityInfo capacity;
  final int code;

  LixianNotifyTask(LoginManager loginManager, LixianCapacityInfo capacityInfo, int resultCode)
  {
    this.manager = loginManager;
    this.capacity = capacityInfo;
    this.code = resultCode;
  }

  @Override
  public final void run()
  {
    Iterator iterator = this.manager.lixianListeners.iterator();
    while (iterator.hasNext())
    {
      LixianCapacityListener listener = (LixianCapacityListener)iterator.next();
      String tag = this.manager.tag;
      new StringBuilder("lixian:").append(this.capacity);
      listener.onLixianCapacity(this.code, this.capacity);
    }
  }
}
