package com.cyvolio.downloadprovider.member.login;

/**
 * Lazily created singleton. getInstance has no locking, so call it from one thread only.
 */
public final class LoginState
{
  private static LoginState instance = null;
  public static int instanceCount = 0;
  StateObserver observer;
  public String token = null;
  public String tokenSecret = null;
  public int status = -1;
  public boolean loggedIn = false;
  public boolean hasError = false;
  public boolean credentialsReady = false;
  /** The account and password of the last login sent from the login screen. */
  public String accountName = null;
  public String password = null;
  /** The password came from the saved password rather than from typing. */
  public boolean passwordSaved = false;
  /** The last login's result code; -1 until a login has finished. */
  public int errorCode = -1;

  /**
   * Each construction registers two more listeners with LoginManager, so build only the singleton.
   */
  private LoginState()
  {
    LoginManager manager = LoginManager.getInstance();
    manager.addConnectionStateListener(new ConnectionStateUpdater(this));
    manager.addCredentialListener(new CredentialUpdater(this));
  }

  public static LoginState getInstance()
  {
    if (instance == null)
      instance = new LoginState();
    return instance;
  }

  /**
   * Returns every field to its logged-out default; status -1 means no state received yet.
   */
  public final void reset()
  {
    this.token = null;
    this.tokenSecret = null;
    this.status = -1;
    this.loggedIn = false;
    this.credentialsReady = false;
    this.hasError = false;
    if (this.observer != null)
    {
      StateObserver stateObserver = this.observer;
    }
  }

  public final void clear()
  {
    this.token = null;
    this.tokenSecret = null;
    this.status = -1;
    this.loggedIn = false;
    this.credentialsReady = false;
    this.hasError = false;
  }
}
