package com.cyvolio.downloadprovider.member.login;

final class ConnectionStateUpdater
  implements ConnectionStateListener
{
  final LoginState state;

  ConnectionStateUpdater(LoginState paramLoginState)
  {
    this.state = paramLoginState;
  }

  @Override
  public final void onConnectionStateChanged(int paramInt1, int paramInt2, boolean paramBoolean)
  {
    // States 5 and 2 are ignored. Otherwise a non-zero status sets hasError and 0 clears it.
    if ((5 != paramInt1) && (2 != paramInt1))
    {
      this.state.loggedIn = paramBoolean;
      this.state.status = paramInt2;
      if (this.state.status != 0)
      {
        this.state.hasError = true;
        if (this.state.observer != null)
        {
          StateObserver localStateObserver = this.state.observer;
        }
      }
      else
      {
        this.state.hasError = false;
      }
    }
  }
}
