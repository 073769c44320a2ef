/*
 * Result code, uid and the cookie that the reply was parsed with.
 */
package com.cyvolio.downloadprovider.cloudlist.api;

public final class UserIdResult
{
  public String cookie;
  public int resultCode;
  public long uid;
}
