/*
 * Mirrors connection events into the shared LoginState, skipping events 2 and 5. It copies the
 * login flag and status and sets hasError exactly when the status is non-zero, so status 3 gives
 * hasError true and status 0 clears it.
 */
package com.cyvolio.downloadprovider.member.login;

final class ConnectionStateUpdater
  implements ConnectionStateListener
{
  final LoginState state;

  ConnectionStateUpdater(LoginState loginState)
  {
    this.state = loginState;
  }

  @Override
  public final void onConnectionStateChanged(int event, int status, boolean loggedIn)
  {
    if ((5 != event) && (2 != event))
    {
      this.state.loggedIn = loggedIn;
      this.state.status = status;
      if (this.state.status != 0)
      {
        this.state.hasError = true;
        if (this.state.observer != null)
        {
          StateObserver stateObserver = this.state.observer;
        }
      }
      else
      {
        this.state.hasError = false;
      }
    }
  }
}
