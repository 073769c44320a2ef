/*
 * Holds all login state as a singleton and fans each change out to its listener lists. Requests go
 * out to XLUserUtil (login, logout, user info). Results come in through onLogin, onRefresh,
 * onFluxQueried, onLogout and onPing, which forward to the notify methods. Those methods update
 * the fields and call listeners on the caller's thread, except lixian quotas, which go through
 * handler. The logging flag blocks a second login until a result arrives, and setLoggedIn is the
 * one place that changes logged and clears the session.
 */
package com.cyvolio.downloadprovider.member.login;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.cyvolio.common.member.XLUserUtil;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.lixian.model.LixianCapacityInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account hub: signs in and out through the account SDK, keeps the signed-in user's record,
 * and tells the registered listeners. Listener kinds: ConnectionState (a login or status event
 * with its code and the logged-in flag), Flag (a login is running), Toggle (logged in or out),
 * ResultCode (a user-info refresh finished), Capacity and LixianCapacity (quotas), Credential
 * (user id and session of a new login). The account name and password of the last good login are
 * kept in SharedPreferences for the login screen's saved password and for auto login, which a
 * logout turns off. Create it first on the main thread: its handler takes that thread's looper.
 */
public class LoginManager
{
  /**
   * Named as a string and started with setClassName, so this class never refers to the login
   * screen's class.
   */
  private static final String LOGIN_ACTIVITY = "com.cyvolio.downloadprovider.member.login.ui.LoginActivity";
  private static LoginManager instance;
  final String tag = "LoginManager";
  /**
   * notifyLixianCapacity posts to this handler, so lixian listeners run later on its looper's
   * thread, not on the caller's.
   */
  final Handler handler = new LoginHandler(this, (byte)0);
  /** The SDK's IsVip value; the SDK's accounts are never VIP, so it stays 0. */
  public int isVip = 0;
  /**
   * Set on entry to logout and reset at its end, so it reads true only while logout is running.
   */
  boolean logoutRequested = false;
  Notification notification;
  final List<LixianCapacityListener> lixianListeners = new CopyOnWriteArrayList<LixianCapacityListener>();
  /**
   * Copy-on-write lists let a listener add or remove listeners while a notify loop runs; each loop
   * walks a snapshot.
   */
  private final List<ConnectionStateListener> connectionStateListeners = new CopyOnWriteArrayList<ConnectionStateListener>();
  private final List<FlagListener> flagListeners = new CopyOnWriteArrayList<FlagListener>();
  private final List<ToggleListener> toggleListeners = new CopyOnWriteArrayList<ToggleListener>();
  private final List<ResultCodeListener> resultCodeListeners = new CopyOnWriteArrayList<ResultCodeListener>();
  private final List<CapacityListener> capacityListeners = new CopyOnWriteArrayList<CapacityListener>();
  private final List<CredentialListener> credentialListeners = new CopyOnWriteArrayList<CredentialListener>();
  /**
   * The "login" file holds "account", "password" and "auto_login".
   */
  private final SharedPreferences prefs;
  /**
   * The one listener waiting on the login screen; a new startLogin replaces it.
   */
  private StatusListener pendingListener;
  private boolean logged = false;
  private boolean logging = false;
  private boolean loginFailed = false;
  /**
   * Makes requestUserInfo ask only once per session, and is cleared when the user is logged out.
   */
  private boolean userInfoFetched = false;
  /**
   * Set by every login call and saved to prefs only when that login succeeds.
   */
  private String pendingAccount;
  private String pendingPassword;
  /**
   * 0 means no user; it is set on logout and when the SDK's id is not a number.
   */
  private long userId = 0L;
  private String sessionId;
  private String nickName;
  private String jumpKey;
  private String expireDate;
  private String passwordCheckNum;
  private int vipLevel;
  private int vasType;
  private int payId;
  private long remainingFlow;

  private LoginManager()
  {
    // BrothersApplication must already exist when the first getInstance runs.
    this.prefs = BrothersApplication.getInstance().getSharedPreferences("login", Context.MODE_PRIVATE);
    // The singleton is built once, so each SDK listener and the retry listener is attached only
    // once.
    XLUserUtil.getInstance().attachListener(new UserInfoListener(this));
    XLUserUtil.getInstance().attachListener(new LogoutNotifier(this));
    addConnectionStateListener(new ConnectionRetryListener(this));
  }

  public static synchronized LoginManager getInstance()
  {
    // The synchronized method keeps two threads from building two instances.
    if (instance == null)
      instance = new LoginManager();
    return instance;
  }

  /** The login screen, marked as opened from a notice (Back then goes to the main screen). */
  public static Intent getLaunchIntent(Context context)
  {
    Intent intent = new Intent();
    intent.setClassName(context, LOGIN_ACTIVITY);
    intent.putExtra("bundle_key_is_from_notification", true);
    // Always a new task, so the intent can be started from a notification or another non-activity
    // context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  // ---- listener sets ----

  public final void addConnectionStateListener(ConnectionStateListener l)
  {
    // A listener already in the list is not added again, so one remove call takes it out.
    if (!this.connectionStateListeners.contains(l))
      this.connectionStateListeners.add(l);
  }

  public final void removeConnectionStateListener(ConnectionStateListener l)
  {
    this.connectionStateListeners.remove(l);
  }

  /**
   * The aliases below all feed connectionStateListeners, so a listener added under one name can be
   * removed under any other.
   */
  public final void addLoginListener(ConnectionStateListener l)
  {
    addConnectionStateListener(l);
  }

  public final void removeLoginListener(ConnectionStateListener l)
  {
    removeConnectionStateListener(l);
  }

  public final void registerLoginListener(ConnectionStateListener l)
  {
    addConnectionStateListener(l);
  }

  public final void unregisterLoginListener(ConnectionStateListener l)
  {
    removeConnectionStateListener(l);
  }

  public final void registerLoginStateListener(ConnectionStateListener l)
  {
    addConnectionStateListener(l);
  }

  public final void addLoginResultListener(ConnectionStateListener l)
  {
    addConnectionStateListener(l);
  }

  public final void removeLoginResultListener(ConnectionStateListener l)
  {
    removeConnectionStateListener(l);
  }

  public final void addFlagListener(FlagListener l)
  {
    if (!this.flagListeners.contains(l))
      this.flagListeners.add(l);
  }

  public final void removeFlagListener(FlagListener l)
  {
    this.flagListeners.remove(l);
  }

  /**
   * Like the connection aliases, these all share flagListeners.
   */
  public final void registerFlagListener(FlagListener l)
  {
    addFlagListener(l);
  }

  public final void unregisterFlagListener(FlagListener l)
  {
    removeFlagListener(l);
  }

  public final void addLoginStateListener(FlagListener l)
  {
    addFlagListener(l);
  }

  public final void removeLoginStateListener(FlagListener l)
  {
    removeFlagListener(l);
  }

  public final void addToggleListener(ToggleListener l)
  {
    if (!this.toggleListeners.contains(l))
      this.toggleListeners.add(l);
  }

  public final void removeToggleListener(ToggleListener l)
  {
    this.toggleListeners.remove(l);
  }

  /**
   * addLoginListener is overloaded: the argument's static type picks the list, so an object typed
   * as both interfaces needs a cast.
   */
  public final void addLoginListener(ToggleListener l)
  {
    addToggleListener(l);
  }

  public final void removeLoginListener(ToggleListener l)
  {
    removeToggleListener(l);
  }

  public final void registerLoginStatusListener(ToggleListener l)
  {
    addToggleListener(l);
  }

  public final void addResultCodeListener(ResultCodeListener l)
  {
    if (!this.resultCodeListeners.contains(l))
      this.resultCodeListeners.add(l);
  }

  public final void removeResultCodeListener(ResultCodeListener l)
  {
    this.resultCodeListeners.remove(l);
  }

  public final void addCapacityListener(CapacityListener l)
  {
    if (!this.capacityListeners.contains(l))
      this.capacityListeners.add(l);
  }

  public final void removeCapacityListener(CapacityListener l)
  {
    this.capacityListeners.remove(l);
  }

  public final void addCredentialListener(CredentialListener l)
  {
    if (!this.credentialListeners.contains(l))
      this.credentialListeners.add(l);
  }

  public final void addLixianCapacityListener(LixianCapacityListener l)
  {
    if (!this.lixianListeners.contains(l))
      this.lixianListeners.add(l);
  }

  public final void removeLixianCapacityListener(LixianCapacityListener l)
  {
    this.lixianListeners.remove(l);
  }

  // ---- login and logout ----

  /** Signs in with an account and password typed in; ignored while a login is running. */
  public final void login(String account, String password)
  {
    // logging is cleared only in notifyLoginResult, so until a result arrives each further call is
    // dropped, its account included.
    if (this.logging)
      return;
    this.logging = true;
    this.loginFailed = false;
    this.pendingAccount = account;
    this.pendingPassword = password;
    // Flag listeners hear true before the SDK call and false when the result comes.
    notifyFlag(true);
    XLUserUtil.getInstance().userLogin(account, password, null);
  }

  /** Signs in again with the saved password the login screen holds for the account. */
  public final void loginWithSavedPassword(String account, String password)
  {
    // Identical to login; the password is sent as given.
    login(account, password);
  }

  /** Signs in with the saved account and password. */
  public final void autoLogin()
  {
    String userName = getUserName();
    String password = getPassword();
    // Both saved values must be non-empty, otherwise nothing happens.
    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password))
      login(userName, password);
  }

  /** Signs in with the saved password unless logged in, logging in, or logged out by the user. */
  public final void checkAutoLogin()
  {
    // auto_login reads false when it was never saved. A good login started by login(account,
    // password) sets it, and logout clears it.
    if (!this.logged && !this.logging && this.prefs.getBoolean("auto_login", false))
      autoLogin();
  }

  /**
   * Calls the listener with (0, 0) when already logged in; otherwise opens the login screen with
   * the type, and the listener gets each login's event and code until one succeeds.
   */
  public final void login(Context context, StatusListener listener, int loginType)
  {
    if (this.logged)
    {
      // No screen opens in this case, and the listener is not kept.
      if (listener != null)
        listener.onStatusChanged(0, 0);
      return;
    }
    startLogin(context, listener, loginType);
  }

  /** Opens the login screen with the type; the listener gets each login's event and code until one succeeds. */
  public final void startLogin(Context context, StatusListener listener, int loginType)
  {
    // Replaces any listener still waiting from an earlier call.
    this.pendingListener = listener;
    Intent intent = new Intent();
    intent.setClassName(context, LOGIN_ACTIVITY);
    intent.putExtra("login_type", loginType);
    // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
    if (!(context instanceof Activity))
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Ends the session; the saved password stays for the login screen, auto login is turned off.
   * requested marks the logout as asked for, which listeners then hear as status event 8.
   */
  public final void logout(boolean requested)
  {
    this.logoutRequested = requested;
    // Order matters: auto login is turned off and local state is dropped, with toggle listeners
    // told, before the SDK is asked to log out.
    this.prefs.edit().putBoolean("auto_login", false).apply();
    setLoggedIn(false);
    XLUserUtil.getInstance().userLogout(null);
    // Reset on the way out, so later events are not marked as requested.
    this.logoutRequested = false;
  }

  /** A logged-out change drops the session; toggle listeners hear each change. */
  public final void setLoggedIn(boolean loggedIn)
  {
    // A repeated value does nothing; for example, a second setLoggedIn(false) tells no listener.
    if (this.logged == loggedIn)
      return;
    this.logged = loggedIn;
    if (!loggedIn)
    {
      // The saved account and password and remainingFlow are left as they were.
      this.userId = 0L;
      this.sessionId = null;
      this.nickName = null;
      this.jumpKey = null;
      this.expireDate = null;
      this.isVip = 0;
      this.vipLevel = 0;
      this.vasType = 0;
      this.payId = 0;
      this.userInfoFetched = false;
    }
    // Listeners run on the caller's thread, after the fields are already cleared.
    for (ToggleListener l : this.toggleListeners)
      l.onToggled(loggedIn);
  }

  /** The account name the login screen shows next time (after registering). */
  public final void setAccount(String account)
  {
    // Writes only the account; the password and auto_login are untouched.
    this.prefs.edit().putString("account", account).apply();
  }

  public final void setPasswordCheckNum(String checkNum)
  {
    this.passwordCheckNum = checkNum;
  }

  // ---- user info ----

  public static void refreshUserInfo()
  {
    LoginManager manager = getInstance();
    // Does nothing when logged out, and unlike requestUserInfo it neither checks nor sets
    // userInfoFetched.
    if (manager.logged)
      XLUserUtil.getInstance().userGetInfo(null);
  }

  /**
   * requestVipInfo, notifyUserInfoChanged, refreshVipInfo and checkSession all just call
   * refreshUserInfo.
   */
  public static void requestVipInfo()
  {
    refreshUserInfo();
  }

  public static void notifyUserInfoChanged()
  {
    refreshUserInfo();
  }

  public final void refreshVipInfo()
  {
    refreshUserInfo();
  }

  /** Called on each redraw of the user tab, so it asks only once a session, as requestUserInfo. */
  public final void updateVipInfo()
  {
    requestUserInfo();
  }

  /** Checks the session is still good; a dead one comes back as result code 1. */
  public final void checkSession()
  {
    refreshUserInfo();
  }

  /** Fetches the user record once a session; refreshUserInfo fetches it again. */
  public final void requestUserInfo()
  {
    if (this.logged && !this.userInfoFetched)
    {
      // Set before the call, so even a failed fetch is not retried this session; refreshUserInfo
      // can still fetch again.
      this.userInfoFetched = true;
      XLUserUtil.getInstance().userGetInfo(null);
    }
  }

  // ---- results from the SDK (UserInfoListener) and the download engine ----

  public final void notifyLoginResult(int event, int code, int level, int payId, int vasType, String userId, String sessionId, String imgUrl, String nickName, String expireDate, int account, String jumpKey, int isVip)
  {
    // Cleared first, whatever the code, so a new login is accepted again.
    this.logging = false;
    LoginState.getInstance().errorCode = code;
    if (code == 0)
    {
      try
      {
        // For example, "12345" gives 12345, while null or "abc" throws NumberFormatException and
        // gives 0.
        this.userId = Long.parseLong(userId);
      }
      catch (NumberFormatException e)
      {
        this.userId = 0L;
      }
      this.sessionId = sessionId;
      this.nickName = nickName;
      this.expireDate = expireDate;
      this.jumpKey = jumpKey;
      this.vipLevel = level;
      this.payId = payId;
      this.vasType = vasType;
      this.isVip = isVip;
      this.loginFailed = false;
      // pendingAccount is null only before any login(account, password) call, and then a good
      // result saves nothing.
      if (this.pendingAccount != null)
        this.prefs.edit().putString("account", this.pendingAccount).putString("password", this.pendingPassword).putBoolean("auto_login", true).apply();
    }
    else
    {
      // A failure keeps the previous session fields and logged state.
      this.loginFailed = true;
    }
    // Listeners are told in this order: flag false, toggle true, credentials, connection state,
    // then the screen's listener.
    notifyFlag(false);
    if (code == 0)
    {
      // When already logged in, as after a second good login, this does nothing and toggle
      // listeners hear nothing.
      setLoggedIn(true);
      // Credential listeners get the SDK's userId string as given, not the parsed number.
      for (CredentialListener l : this.credentialListeners)
        l.onCredentialsUpdated(userId, sessionId);
    }
    // Connection listeners see the logged flag already updated for this result.
    notifyStatusChanged(event, code);
    // The screen's listener hears every try and is let go after the good one.
    StatusListener listener = this.pendingListener;
    if (code == 0)
      this.pendingListener = null;
    if (listener != null)
      listener.onStatusChanged(event, code);
  }

  public final void notifyUserInfo(int code, int vasType, int level, int payId, int account, String expireDate)
  {
    // Only code 0 updates the fields, but the listeners hear every code; isVip is not changed
    // here.
    if (code == 0)
    {
      this.vasType = vasType;
      this.vipLevel = level;
      this.payId = payId;
      this.expireDate = expireDate;
    }
    for (ResultCodeListener l : this.resultCodeListeners)
      l.onResultCode(code);
  }

  public final void notifyCapacityChanged(int code, long total, long remain)
  {
    // A failed query keeps the last remainingFlow, but the listeners still get the new values.
    if (code == 0)
      this.remainingFlow = remain;
    for (CapacityListener l : this.capacityListeners)
      l.onCapacityChanged(code, total, remain);
  }

  public final void notifyLixianCapacity(int code, LixianCapacityInfo capacityInfo)
  {
    // Unlike the other notify methods, delivery waits for handler's thread.
    this.handler.post(new LixianNotifyTask(this, capacityInfo, code));
  }

  /** Tells the connection-state listeners of an event (0 login, 8 asked-for logout) and its code. */
  public final void notifyStatusChanged(int event, int code)
  {
    // Every listener gets the logged flag as it is at this moment.
    for (ConnectionStateListener l : this.connectionStateListeners)
      l.onConnectionStateChanged(event, code, this.logged);
  }

  private void notifyFlag(boolean loggingIn)
  {
    for (FlagListener l : this.flagListeners)
      l.onFlagChanged(loggingIn);
  }

  public final void onLogin(int event, int code, int level, int payId, int vasType, String userId, String sessionId, String imgUrl, String nickName, String expireDate, int account, String jumpKey, int isVip)
  {
    notifyLoginResult(event, code, level, payId, vasType, userId, sessionId, imgUrl, nickName, expireDate, account, jumpKey, isVip);
  }

  public final void onRefresh(int code, int vasType, int level, int payId, int account, String expireDate)
  {
    notifyUserInfo(code, vasType, level, payId, account, expireDate);
  }

  public final void onFluxQueried(int code, long total, long remain)
  {
    notifyCapacityChanged(code, total, remain);
  }

  public final void onLogout(int event, int code)
  {
    // Logout and ping events only notify; they change neither logged nor the session fields.
    notifyStatusChanged(event, code);
  }

  public final void onPing(int event, int code)
  {
    notifyStatusChanged(event, code);
  }

  // ---- getters ----

  public final long getUserId()
  {
    return this.userId;
  }

  public final long getUid()
  {
    // Same value as getUserId, and 0 when logged out.
    return this.userId;
  }

  public final String getSessionId()
  {
    return this.sessionId;
  }

  /** The saved account name. */
  public final String getUserName()
  {
    // null until a login or setAccount saves one.
    return this.prefs.getString("account", null);
  }

  /** The saved password, shown by the login screen only as a mask. */
  public final String getPassword()
  {
    return this.prefs.getString("password", null);
  }

  public final String getNickName()
  {
    return this.nickName;
  }

  public final String getJumpKey()
  {
    return this.jumpKey;
  }

  /** The VIP expiry date (yyyyMMdd), empty when the account has none. */
  public final String getVipExpireDate()
  {
    // null before the first good login and after logout.
    return this.expireDate;
  }

  /** The local path of the avatar picture; the SDK stand-in's accounts have none. */
  public final String getAvatarPath()
  {
    return null;
  }

  public final int getVipLevel()
  {
    return this.vipLevel;
  }

  public final int getVipType()
  {
    return this.vasType;
  }

  // ---- state ----

  public final boolean isLoggedIn()
  {
    return this.logged;
  }

  public final boolean isLogged()
  {
    // isLogged, isLogin and isLogined are aliases of isLoggedIn.
    return this.logged;
  }

  public final boolean isLogin()
  {
    return this.logged;
  }

  public final boolean isLogined()
  {
    return this.logged;
  }

  public final boolean isLogging()
  {
    return this.logging;
  }

  public final boolean isLoggingIn()
  {
    return this.logging;
  }

  public final boolean isLoginFailed()
  {
    // True after a failed result until the next login call or a good result.
    return this.loginFailed;
  }

  public final boolean isVip()
  {
    // False when logged out, whatever isVip holds.
    return this.logged && this.isVip != 0;
  }

  public final boolean isMember()
  {
    return isVip();
  }

  /** Member type 3: platinum. */
  /** High-speed traffic left, as the last capacity answer gave it. */
  public final long getRemainingFlow()
  {
    return this.remainingFlow;
  }

  /** 1 or 2 while a paid order is still being processed; the billing stand-in never has one. */
  public final int getPayStatus()
  {
    return 0;
  }

  public final boolean isPlatinumVip()
  {
    // For example, when logged in with isVip 1, vasType 3 gives true and vasType 5 gives false.
    return isVip() && this.vasType == 3;
  }

  public final boolean isPremiumVip()
  {
    return isPlatinumVip();
  }

  /** Member type 5: diamond. */
  public final boolean isDiamondVip()
  {
    return isVip() && this.vasType == 5;
  }

  public final boolean isSuperVip()
  {
    // An alias of isDiamondVip, as isPremiumVip is an alias of isPlatinumVip.
    return isDiamondVip();
  }

  /** The expiry date has passed. */
  public final boolean isVipExpired()
  {
    if (TextUtils.isEmpty(this.expireDate))
      return false;
    // Takes today in the device's default time zone.
    String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    // Both values are fixed-width yyyyMMdd digit strings, so character order matches date order.
    // An expiry equal to today does not count as expired.
    return this.expireDate.compareTo(today) < 0;
  }
}
