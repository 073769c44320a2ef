/*
 * Runs the free high-speed flow claim as a process-wide singleton. requestHighSpeed sends a GET
 * request, and its results come back as messages to PromotionHandler2. The handler writes status,
 * flow and expiry here and opens PromotionDialogActivity with a dlg_type extra through the static
 * show helpers. In-memory flags track the current claim, while first-run, done and succeeded flags
 * persist in the thunder_hs preferences. tryAutoShow is the automatic entry, gated by the done
 * flag and inProgress; requestOrLogin is the manual one and can ask for login first.
 */
package com.cyvolio.downloadprovider.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.util.CidGenerator;

public final class PromotionManager3
{
  private static PromotionManager3 instance = null;
  private Handler handler;
  /**
   * Blocks tryAutoShow from starting a second claim. It is set when a request or the first-run
   * dialog starts, and cleared when a final result or a refused request ends the claim.
   */
  private boolean inProgress;
  /**
   * Set when requestOrLogin starts a login; read and cleared through isWaitingLogin and
   * clearWaitingLogin.
   */
  private boolean waitingLogin;
  /**
   * Keeps showWaitingDialog from launching the waiting activity twice for one request;
   * requestOrLogin resets it.
   */
  boolean dialogShowing = false;
  int flow;
  String expireDate;
  /**
   * Last result code, or -99 or -100 for failed requests; PromotionDialog reads it to build the
   * failure dialog.
   */
  int status;
  /**
   * When true, PromotionHandler2 suppresses the waiting and failure dialogs; tryAutoShow sets it
   * for its background request.
   */
  boolean quietRequest = false;

  private PromotionManager3()
  {
    setInProgress(false);
    this.waitingLogin = false;
    this.handler = new PromotionHandler2(this);
  }

  /**
   * synchronized, so concurrent first calls share one instance; that first call also creates the
   * handler on the calling thread.
   */
  public static synchronized PromotionManager3 getInstance()
  {
    if (instance == null)
      instance = new PromotionManager3();
    return instance;
  }

  /**
   * Static, but it takes the manager to check and set its dialogShowing flag. For example, a -3
   * poll followed by the 80 ms message launches the waiting activity only once.
   */
  static void showWaitingDialog(PromotionManager3 manager)
  {
    if (!manager.dialogShowing)
    {
      closeDialog();
      Context context = BrothersApplication.getInstance();
      Intent intent = createDialogIntent();
      intent.putExtra("dlg_type", 1);
      context.startActivity(intent);
      manager.dialogShowing = true;
    }
  }

  public static void setHsSucceeded(boolean succeeded)
  {
    // commit writes synchronously, so the flag is stored before the caller goes on to show a
    // dialog.
    SharedPreferences.Editor editor = BrothersApplication.getInstance().getSharedPreferences("thunder_hs", Context.MODE_PRIVATE).edit();
    editor.putBoolean("td_hs_succ", succeeded);
    editor.commit();
  }

  public static void setHsDone(boolean done)
  {
    SharedPreferences.Editor editor = BrothersApplication.getInstance().getSharedPreferences("thunder_hs", Context.MODE_PRIVATE).edit();
    editor.putBoolean("td_hs_done", done);
    editor.commit();
  }

  static void reportResult(boolean success)
  {
    StatReporter3.reportFreeHighSpeed(LoginManager.getInstance().isMember() ? "member" : "non_member", success ? "success" : "failure");
  }

  public static boolean isHsFirst()
  {
    // Defaults to true, so a fresh install takes tryAutoShow's first-run branch until td_hs_first
    // is written as false.
    return BrothersApplication.getInstance().getSharedPreferences("thunder_hs", Context.MODE_PRIVATE).getBoolean("td_hs_first", true);
  }

  static void showFailureDialog()
  {
    closeDialog();
    Context context = BrothersApplication.getInstance();
    Intent intent = createDialogIntent();
    intent.putExtra("dlg_type", 3);
    context.startActivity(intent);
  }

  static void showSuccessDialog()
  {
    closeDialog();
    Context context = BrothersApplication.getInstance();
    Intent intent = createDialogIntent();
    intent.putExtra("dlg_type", 4);
    context.startActivity(intent);
  }

  /**
   * Clears the static reference after closing, so an immediate second call does nothing.
   */
  static void closeDialog()
  {
    if (PromotionDialogActivity.instance != null)
    {
      PromotionDialogActivity.instance.closeDialog();
      PromotionDialogActivity.instance = null;
    }
  }

  static Intent createDialogIntent()
  {
    BrothersApplication application = BrothersApplication.getInstance();
    Intent intent = new Intent(application, PromotionDialogActivity.class);
    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
    // application context rather than an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  /**
   * Each call builds and dispatches a separate request. The query carries the version, device id,
   * cid, an MD5 of cid plus device id plus a fixed suffix, a context-derived device id, the user
   * id and PromotionManager2's value.
   */
  final void requestHighSpeed()
  {
    PromotionHandler promotionRequest = new PromotionHandler(this.handler);
    StringBuffer urlBuffer = new StringBuffer("http://verify.example/cgi-bin/get_flow");
    urlBuffer.append("?a=").append(BrothersApplication.getInstance().getString(R.string.version));
    urlBuffer.append("&b=").append(DeviceInfo.getDeviceId());
    urlBuffer.append("&c=").append(DeviceInfo.getCid());
    urlBuffer.append("&d=").append(CidGenerator.computeMd5(DeviceInfo.getCid() + DeviceInfo.getDeviceId() + "SALT_PLACEHOLDER"));
    urlBuffer.append("&e=").append(DeviceInfo.getDeviceIdByContext(BrothersApplication.getInstance().getApplicationContext()));
    // append returns the same buffer, so userIdBuffer is urlBuffer, and the user id (empty when
    // logged out) follows &f= directly.
    StringBuffer userIdBuffer = urlBuffer.append("&f=");
    LoginManager loginManager = LoginManager.getInstance();
    String userId;
    if (loginManager.isLoggedIn())
      userId = String.valueOf(loginManager.getUserId());
    else
      userId = "";
    userIdBuffer.append(userId);
    urlBuffer.append("&g=").append(PromotionManager2.getDataG());
    String url = urlBuffer.toString();
    new StringBuilder("gethighspeed:").append(url);
    // PromotionInfoParser parses the response, and PromotionResponseListener delivers it to the
    // PromotionHandler that wraps this manager's handler.
    HttpRequest httpRequest = new HttpRequest(url, "GET", null, new PromotionInfoParser((byte)0));
    httpRequest.setCallback(new PromotionResponseListener(promotionRequest));
    promotionRequest.request = httpRequest;
    RequestDispatcher.getInstance().addRequest(promotionRequest);
    // show the waiting dialog shortly after the request started
    this.handler.sendEmptyMessageDelayed(6428100, 80L);
  }

  public final void setInProgress(boolean value)
  {
    this.inProgress = value;
    new StringBuilder("value:").append(value);
  }

  /**
   * The activity is used only for the login prompt, so callers passing loginIfNeeded false may
   * pass null, as the retry listeners do.
   */
  public final void requestOrLogin(boolean loginIfNeeded, Activity activity)
  {
    if (LoginManager.getInstance().isLoggedIn())
    {
      // dialogShowing is reset so this request's waiting dialog can appear even if an earlier
      // request already showed one.
      requestHighSpeed();
      setInProgress(true);
      this.dialogShowing = false;
      return;
    }
    if (loginIfNeeded)
    {
      // once the login it asks for succeeds, the claim goes on (a first run shows the offer)
      LoginManager.getInstance().login(activity, (event, code) -> {
        if (code == 0)
          tryAutoShow();
      }, 2);
      this.waitingLogin = true;
      return;
    }
    // Logged out and no login allowed: nothing is requested, and the claim is marked idle.
    setInProgress(false);
  }

  /**
   * Returns early when a claim is done or one is already running. Otherwise it marks progress and
   * either shows the first-run offer (type 0) once, writing td_hs_first as false, or starts a
   * quiet background request.
   */
  public final void tryAutoShow()
  {
    SharedPreferences prefs = BrothersApplication.getInstance().getSharedPreferences("thunder_hs", Context.MODE_PRIVATE);
    if (prefs.getBoolean("td_hs_done", false))
      return;
    if (this.inProgress)
      return;
    setInProgress(true);
    if (isHsFirst())
    {
      closeDialog();
      closeDialog();
      Context context = BrothersApplication.getInstance();
      Intent intent = createDialogIntent();
      intent.putExtra("dlg_type", 0);
      context.startActivity(intent);
      SharedPreferences.Editor editor = BrothersApplication.getInstance().getSharedPreferences("thunder_hs", Context.MODE_PRIVATE).edit();
      editor.putBoolean("td_hs_first", false);
      editor.commit();
      return;
    }
    closeDialog();
    requestHighSpeed();
    // PromotionHandler2 reads this flag only when it handles the request's messages. Setting it
    // right after requestHighSpeed is therefore early enough when this runs on the handler's
    // thread.
    this.quietRequest = true;
  }

  /**
   * Flow in MB from the last successful result; 0 until one arrives.
   */
  public final int getFlow()
  {
    return this.flow;
  }

  public final String getExpireDate()
  {
    return this.expireDate;
  }

  public final int getStatus()
  {
    return this.status;
  }

  public final boolean isWaitingLogin()
  {
    return this.waitingLogin;
  }

  public final void clearWaitingLogin()
  {
    this.waitingLogin = false;
  }
}
