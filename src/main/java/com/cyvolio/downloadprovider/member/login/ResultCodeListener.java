/*
 * Callback that receives a single integer result code.
 */
package com.cyvolio.downloadprovider.member.login;

public abstract interface ResultCodeListener
{
  public abstract void onResultCode(int resultCode);
}
