/*
 * Callback receiving a result code with a LixianCapacityInfo; LixianNotifyTask calls each
 * registered one.
 */
package com.cyvolio.downloadprovider.member.login;

import com.cyvolio.downloadprovider.lixian.model.LixianCapacityInfo;

public abstract interface LixianCapacityListener
{
  public abstract void onLixianCapacity(int code, LixianCapacityInfo capacityInfo);
}
