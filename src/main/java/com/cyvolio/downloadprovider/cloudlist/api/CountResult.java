/*
 * Holds the server result code and, when it is 0, the uid and count.
 */
package com.cyvolio.downloadprovider.cloudlist.api;

public final class CountResult
{
  public int count;
  public int resultCode;
  public long uid;
}
