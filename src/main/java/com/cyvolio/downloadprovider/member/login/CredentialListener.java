/*
 * Callback receiving a token and its secret when credentials change.
 */
package com.cyvolio.downloadprovider.member.login;

public abstract interface CredentialListener
{
  public abstract void onCredentialsUpdated(String token, String tokenSecret);
}
