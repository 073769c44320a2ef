/*
 * Stores a new token pair in the shared LoginState and marks it logged in with credentials ready;
 * LoginState's constructor registers one.
 */
package com.cyvolio.downloadprovider.member.login;

final class CredentialUpdater
  implements CredentialListener
{
  final LoginState state;

  CredentialUpdater(LoginState loginState)
  {
    this.state = loginState;
  }

  @Override
  public final void onCredentialsUpdated(String token, String tokenSecret)
  {
    this.state.token = token;
    this.state.tokenSecret = tokenSecret;
    this.state.loggedIn = true;
    this.state.credentialsReady = true;
  }
}
