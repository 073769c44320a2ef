/*
 * Turns member-service callbacks into LoginManager notifications for high-speed and Lixian
 * capacity, user info, login results and logout status. Each handler reads the keys it needs from
 * XLUserInfo, applies its own guard (error code, null checks or the manager's logoutRequested
 * flag) and calls one notify method on the manager. The two login handlers make the same
 * notifyLoginResult call. onUserInfoCatched also writes the manager's isVip field, and every
 * handler returns false.
 */
package com.cyvolio.downloadprovider.member.login;

import android.text.TextUtils;

import com.cyvolio.common.member.XLOnUserListener;
import com.cyvolio.common.member.XLUserInfo;
import com.cyvolio.common.member.xl_hspeed_capacity;
import com.cyvolio.common.member.xl_lixian_capacity;
import com.cyvolio.downloadprovider.lixian.model.LixianCapacityInfo;

import java.util.List;

final class UserInfoListener extends XLOnUserListener
{
  final LoginManager manager;

  UserInfoListener(LoginManager loginManager)
  {
    this.manager = loginManager;
  }

  @Override
  public final boolean onHighSpeedCatched(int errorCode, XLUserInfo userInfo, xl_hspeed_capacity capacity, Object userData)
  {
    new StringBuilder("onHighSpeedCatched errorCode = ").append(errorCode);
    // Nothing is sent unless the query succeeded with code 0 and both user info and capacity are
    // present, so callers never receive a capacity from a failed query.
    if ((errorCode == 0) && (userInfo != null) && (capacity != null))
    {
      String userId = userInfo.getStringValue(XLUserInfo.USERINFOKEY.UserID);
      if (!TextUtils.isEmpty(userId))
      {
        long used = capacity.used_capacity;
        // Remaining capacity is total minus used: total 1000 and used 250 give remain 750,
        // reported as notifyCapacityChanged(0, 1000, 750).
        long remain = capacity.total_capacity - used;
        new StringBuilder("onHighSpeedCatched = capacity").append(capacity.total_capacity).append("== remain").append(remain);
        // A user ID that is not a valid long makes this throw NumberFormatException, and the
        // capacity notification below is then never sent.
        Long.parseLong(userId);
        this.manager.notifyCapacityChanged(errorCode, capacity.total_capacity, remain);
      }
    }
    return false;
  }

  @Override
  public final boolean onLixianCatched(int errorCode, XLUserInfo userInfo, xl_lixian_capacity capacity, Object userData)
  {
    // A null capacity sends nothing; otherwise listeners are always notified, with the error code
    // also placed in info.code.
    if (capacity != null)
    {
      LixianCapacityInfo info = new LixianCapacityInfo();
      info.code = errorCode;
      // Sizes are copied only on success; after a failure the info keeps whatever values
      // LixianCapacityInfo is constructed with.
      if (errorCode == 0)
      {
        info.totalCapacity = capacity.total_capacity;
        info.usedCapacity = capacity.used_capacity;
      }
      this.manager.notifyLixianCapacity(errorCode, info);
    }
    return false;
  }

  @Override
  public final boolean onUserInfoCatched(int errorCode, List<XLUserInfo.USERINFOKEY> keys, XLUserInfo userInfo, Object userData)
  {
    new StringBuilder("onUserInfoCatched()  errorCode= ").append(errorCode);
    // Null user info suppresses the notification; non-null info is forwarded even when errorCode
    // is non-zero, so listeners must check the code.
    if (userInfo != null)
    {
      int vasType = userInfo.getIntValue(XLUserInfo.USERINFOKEY.VasType);
      int vipLevel = userInfo.getIntValue(XLUserInfo.USERINFOKEY.vip_level);
      int payId = userInfo.getIntValue(XLUserInfo.USERINFOKEY.PayId);
      int currentAccount = userInfo.getIntValue(XLUserInfo.USERINFOKEY.Account);
      String expireDate = userInfo.getStringValue(XLUserInfo.USERINFOKEY.ExpireDate);
      // isVip is stored on the manager before notifyUserInfo runs, so code reached from that call
      // already sees the new value.
      this.manager.isVip = userInfo.getIntValue(XLUserInfo.USERINFOKEY.IsVip);
      new StringBuilder("onUserInfoCatched()  mIsVip= ").append(this.manager.isVip);
      this.manager.notifyUserInfo(errorCode, vasType, vipLevel, payId, currentAccount, expireDate);
    }
    return false;
  }

  @Override
  public final boolean onUserLogin(int errorCode, XLUserInfo userInfo, Object userData, String account)
  {
    if (userInfo != null)
    {
      int vipLevel = userInfo.getIntValue(XLUserInfo.USERINFOKEY.vip_level);
      int payId = userInfo.getIntValue(XLUserInfo.USERINFOKEY.PayId);
      int vasType = userInfo.getIntValue(XLUserInfo.USERINFOKEY.VasType);
      String userId = userInfo.getStringValue(XLUserInfo.USERINFOKEY.UserID);
      String sessionId = userInfo.getStringValue(XLUserInfo.USERINFOKEY.SessionID);
      String imgUrl = userInfo.getStringValue(XLUserInfo.USERINFOKEY.ImgURL);
      String nickName = userInfo.getStringValue(XLUserInfo.USERINFOKEY.NickName);
      String expireDate = userInfo.getStringValue(XLUserInfo.USERINFOKEY.ExpireDate);
      int currentAccount = userInfo.getIntValue(XLUserInfo.USERINFOKEY.Account);
      String jumpKey = userInfo.getStringValue(XLUserInfo.USERINFOKEY.JumpKey);
      String passwordCheckNum = userInfo.getStringValue(XLUserInfo.USERINFOKEY.PasswordCheckNum);
      int isVip = userInfo.getIntValue(XLUserInfo.USERINFOKEY.IsVip);
      StringBuilder logBuilder = new StringBuilder("errorCode = ").append(errorCode).append(";userid = ").append(userId).append(";nickName = ").append(nickName).append(";memberType = ").append(vasType).append(";payid = ").append(payId).append(";level = ").append(vipLevel).append(";portaitPath = ").append(imgUrl).append(";expierDate = ").append(expireDate).append(";currentAccount = ").append(currentAccount).append(";passwordCheckNum = ").append(passwordCheckNum).append(";sessionId = ").append(sessionId).append("; isVip = ").append(isVip);
      // The check number is saved only for a successful login with a non-empty value, so a failure
      // or a blank value leaves the stored one untouched.
      if ((errorCode == 0) && (!TextUtils.isEmpty(passwordCheckNum)))
        this.manager.setPasswordCheckNum(passwordCheckNum);
      // Every result with non-null user info is reported, failures included, with a constant 0
      // first argument and the raw errorCode second.
      this.manager.notifyLoginResult(0, errorCode, vipLevel, payId, vasType, userId, sessionId, imgUrl, nickName, expireDate, currentAccount, jumpKey, isVip);
    }
    return false;
  }

  @Override
  public final boolean onUserLogout(int errorCode, XLUserInfo userInfo, Object userData)
  {
    new StringBuilder("onUserLogout errorCode = ").append(errorCode);
    // Logout is reported as status event 8 only while the manager's logoutRequested flag is set;
    // other logouts are not reported by this handler.
    if (this.manager.logoutRequested)
      this.manager.notifyStatusChanged(8, errorCode);
    return false;
  }

  @Override
  public final boolean onUserSessionidLogin(int errorCode, String loginSessionId, XLUserInfo userInfo, Object userData)
  {
    // Mirrors onUserLogin key for key and makes the same notifyLoginResult call; the session ID it
    // reports comes from userInfo, not from the loginSessionId argument.
    if (userInfo != null)
    {
      int vipLevel = userInfo.getIntValue(XLUserInfo.USERINFOKEY.vip_level);
      int payId = userInfo.getIntValue(XLUserInfo.USERINFOKEY.PayId);
      int vasType = userInfo.getIntValue(XLUserInfo.USERINFOKEY.VasType);
      String userId = userInfo.getStringValue(XLUserInfo.USERINFOKEY.UserID);
      String sessionId = userInfo.getStringValue(XLUserInfo.USERINFOKEY.SessionID);
      String imgUrl = userInfo.getStringValue(XLUserInfo.USERINFOKEY.ImgURL);
      String nickName = userInfo.getStringValue(XLUserInfo.USERINFOKEY.NickName);
      String expireDate = userInfo.getStringValue(XLUserInfo.USERINFOKEY.ExpireDate);
      int currentAccount = userInfo.getIntValue(XLUserInfo.USERINFOKEY.Account);
      String jumpKey = userInfo.getStringValue(XLUserInfo.USERINFOKEY.JumpKey);
      String passwordCheckNum = userInfo.getStringValue(XLUserInfo.USERINFOKEY.PasswordCheckNum);
      int isVip = userInfo.getIntValue(XLUserInfo.USERINFOKEY.IsVip);
      StringBuilder logBuilder = new StringBuilder("errorCode = ").append(errorCode).append(";userid = ").append(userId).append(";nickName = ").append(nickName).append(";memberType = ").append(vasType).append(";payid = ").append(payId).append(";level = ").append(vipLevel).append(";portaitPath = ").append(imgUrl).append(";expierDate = ").append(expireDate).append(";currentAccount = ").append(currentAccount).append(";passwordCheckNum = ").append(passwordCheckNum).append(";sessionId = ").append(sessionId);
      if ((errorCode == 0) && (!TextUtils.isEmpty(passwordCheckNum)))
        this.manager.setPasswordCheckNum(passwordCheckNum);
      this.manager.notifyLoginResult(0, errorCode, vipLevel, payId, vasType, userId, sessionId, imgUrl, nickName, expireDate, currentAccount, jumpKey, isVip);
    }
    return false;
  }
}
