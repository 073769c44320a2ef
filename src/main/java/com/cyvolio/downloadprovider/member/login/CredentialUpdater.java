package com.cyvolio.downloadprovider.member.login;

final class CredentialUpdater
  implements CredentialListener
{
  final LoginState state;

  CredentialUpdater(LoginState paramLoginState)
  {
    this.state = paramLoginState;
  }

  /**
   * Any credentials received mark the state as logged in and ready, whatever their values.
   */
  @Override
  public final void onCredentialsUpdated(String paramString1, String paramString2)
  {
    this.state.token = paramString1;
    this.state.tokenSecret = paramString2;
    this.state.loggedIn = true;
    this.state.credentialsReady = true;
  }
}
