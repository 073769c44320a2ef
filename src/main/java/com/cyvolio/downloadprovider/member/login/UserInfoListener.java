package com.cyvolio.downloadprovider.member.login;

import android.text.TextUtils;

import com.cyvolio.common.member.XLOnUserListener;
import com.cyvolio.common.member.XLUserInfo;
import com.cyvolio.common.member.xl_hspeed_capacity;
import com.cyvolio.common.member.xl_lixian_capacity;
import com.cyvolio.downloadprovider.lixian.model.LixianCapacityInfo;

import java.util.List;

/**
 * Turns user-account callbacks into calls on the manager's notify methods.
 */
final class UserInfoListener extends XLOnUserListener
{
  final LoginManager manager;

  UserInfoListener(LoginManager paramLoginManager)
  {
    this.manager = paramLoginManager;
  }

  @Override
  public final boolean onHighSpeedCatched(int paramInt, XLUserInfo paramXLUserInfo, xl_hspeed_capacity paramxl_hspeed_capacity, Object paramObject)
  {
    new StringBuilder("onHighSpeedCatched errorCode = ").append(paramInt);
    // Needs success, non-null user info and capacity, and a non-empty user ID; otherwise nothing
    // is reported.
    if ((paramInt == 0) && (paramXLUserInfo != null) && (paramxl_hspeed_capacity != null))
    {
      String str = paramXLUserInfo.getStringValue(XLUserInfo.USERINFOKEY.UserID);
      if (!TextUtils.isEmpty(str))
      {
        long l1 = paramxl_hspeed_capacity.used_capacity;
        // Remaining is total minus used: a total of 100 with 30 used gives 70, and it goes
        // negative if used exceeds total.
        long l2 = paramxl_hspeed_capacity.total_capacity - l1;
        new StringBuilder("onHighSpeedCatched = capacity").append(paramxl_hspeed_capacity.total_capacity).append("== remain").append(l2);
        // A non-numeric user ID throws NumberFormatException here, so the capacity change is never
        // reported.
        Long.parseLong(str);
        this.manager.notifyCapacityChanged(paramInt, paramxl_hspeed_capacity.total_capacity, l2);
      }
    }
    return false;
  }

  @Override
  public final boolean onLixianCatched(int paramInt, XLUserInfo paramXLUserInfo, xl_lixian_capacity paramxl_lixian_capacity, Object paramObject)
  {
    // A null capacity reports nothing. On a non-zero code the info is still sent with only the
    // code set, so listeners must check the code before reading capacities.
    if (paramxl_lixian_capacity != null)
    {
      LixianCapacityInfo localLixianCapacityInfo = new LixianCapacityInfo();
      localLixianCapacityInfo.code = paramInt;
      if (paramInt == 0)
      {
        localLixianCapacityInfo.totalCapacity = paramxl_lixian_capacity.total_capacity;
        localLixianCapacityInfo.usedCapacity = paramxl_lixian_capacity.used_capacity;
      }
      this.manager.notifyLixianCapacity(paramInt, localLixianCapacityInfo);
    }
    return false;
  }

  @Override
  public final boolean onUserInfoCatched(int paramInt, List<XLUserInfo.USERINFOKEY> paramList, XLUserInfo paramXLUserInfo, Object paramObject)
  {
    new StringBuilder("onUserInfoCatched()  errorCode= ").append(paramInt);
    // Null user info skips everything, including the isVip update.
    if (paramXLUserInfo != null)
    {
      int i = paramXLUserInfo.getIntValue(XLUserInfo.USERINFOKEY.VasType);
      int j = paramXLUserInfo.getIntValue(XLUserInfo.USERINFOKEY.vip_level);
      int k = paramXLUserInfo.getIntValue(XLUserInfo.USERINFOKEY.PayId);
      int m = paramXLUserInfo.getIntValue(XLUserInfo.USERINFOKEY.Account);
      String str = paramXLUserInfo.getStringValue(XLUserInfo.USERINFOKEY.ExpireDate);
      // isVip is set before notifyUserInfo, so anything reading it during the notification sees
      // the new value.
      this.manager.isVip = paramXLUserInfo.getIntValue(XLUserInfo.USERINFOKEY.IsVip);
      new StringBuilder("onUserInfoCatched()  mIsVip= ").append(this.manager.isVip);
      this.manager.notifyUserInfo(paramInt, i, j, k, m, str);
    }
    return false;
  }

  @Override
  public final boolean onUserLogin(int paramInt, XLUserInfo paramXLUserInfo, Object paramObject, String paramString)
  {
    if (paramXLUserInfo != null)
    {
      int i = paramXLUserInfo.getIntValue(XLUserInfo.USERINFOKEY.vip_level);
      int j = paramXLUserInfo.getIntValue(XLUserInfo.USERINFOKEY.PayId);
      int k = paramXLUserInfo.getIntValue(XLUserInfo.USERINFOKEY.VasType);
      String str1 = paramXLUserInfo.getStringValue(XLUserInfo.USERINFOKEY.UserID);
      String str2 = paramXLUserInfo.getStringValue(XLUserInfo.USERINFOKEY.SessionID);
      String str3 = paramXLUserInfo.getStringValue(XLUserInfo.USERINFOKEY.ImgURL);
      String str4 = paramXLUserInfo.getStringValue(XLUserInfo.USERINFOKEY.NickName);
      String str5 = paramXLUserInfo.getStringValue(XLUserInfo.USERINFOKEY.ExpireDate);
      int m = paramXLUserInfo.getIntValue(XLUserInfo.USERINFOKEY.Account);
      String str6 = paramXLUserInfo.getStringValue(XLUserInfo.USERINFOKEY.JumpKey);
      String str7 = paramXLUserInfo.getStringValue(XLUserInfo.USERINFOKEY.PasswordCheckNum);
      int n = paramXLUserInfo.getIntValue(XLUserInfo.USERINFOKEY.IsVip);
      StringBuilder localStringBuilder = new StringBuilder("errorCode = ").append(paramInt).append(";userid = ").append(str1).append(";nickName = ").append(str4).append(";memberType = ").append(k).append(";payid = ").append(j).append(";level = ").append(i).append(";portaitPath = ").append(str3).append(";expierDate = ").append(str5).append(";currentAccount = ").append(m).append(";passwordCheckNum = ").append(str7).append(";sessionId = ").append(str2).append("; isVip = ").append(n);
      // The password check number is saved only on success and when non-empty, so a failed or
      // blank login keeps the previous one.
      if ((paramInt == 0) && (!TextUtils.isEmpty(str7)))
        this.manager.setPasswordCheckNum(str7);
      // Listeners are notified for every code, failures included; the first argument is always 0
      // here.
      this.manager.notifyLoginResult(0, paramInt, i, j, k, str1, str2, str3, str4, str5, m, str6, n);
    }
    return false;
  }

  @Override
  public final boolean onUserLogout(int paramInt, XLUserInfo paramXLUserInfo, Object paramObject)
  {
    new StringBuilder("onUserLogout errorCode = ").append(paramInt);
    // Status 8 is reported only when the manager has marked the logout as requested.
    if (this.manager.logoutRequested)
      this.manager.notifyStatusChanged(8, paramInt);
    return false;
  }

  @Override
  public final boolean onUserSessionidLogin(int paramInt, String paramString, XLUserInfo paramXLUserInfo, Object paramObject)
  {
    // Mirrors onUserLogin for session-ID login, with the same rule for saving the password check
    // number.
    if (paramXLUserInfo != null)
    {
      int i = paramXLUserInfo.getIntValue(XLUserInfo.USERINFOKEY.vip_level);
      int j = paramXLUserInfo.getIntValue(XLUserInfo.USERINFOKEY.PayId);
      int k = paramXLUserInfo.getIntValue(XLUserInfo.USERINFOKEY.VasType);
      String str1 = paramXLUserInfo.getStringValue(XLUserInfo.USERINFOKEY.UserID);
      String str2 = paramXLUserInfo.getStringValue(XLUserInfo.USERINFOKEY.SessionID);
      String str3 = paramXLUserInfo.getStringValue(XLUserInfo.USERINFOKEY.ImgURL);
      String str4 = paramXLUserInfo.getStringValue(XLUserInfo.USERINFOKEY.NickName);
      String str5 = paramXLUserInfo.getStringValue(XLUserInfo.USERINFOKEY.ExpireDate);
      int m = paramXLUserInfo.getIntValue(XLUserInfo.USERINFOKEY.Account);
      String str6 = paramXLUserInfo.getStringValue(XLUserInfo.USERINFOKEY.JumpKey);
      String str7 = paramXLUserInfo.getStringValue(XLUserInfo.USERINFOKEY.PasswordCheckNum);
      int n = paramXLUserInfo.getIntValue(XLUserInfo.USERINFOKEY.IsVip);
      StringBuilder localStringBuilder = new StringBuilder("errorCode = ").append(paramInt).append(";userid = ").append(str1).append(";nickName = ").append(str4).append(";memberType = ").append(k).append(";payid = ").append(j).append(";level = ").append(i).append(";portaitPath = ").append(str3).append(";expierDate = ").append(str5).append(";currentAccount = ").append(m).append(";passwordCheckNum = ").append(str7).append(";sessionId = ").append(str2);
      if ((paramInt == 0) && (!TextUtils.isEmpty(str7)))
        this.manager.setPasswordCheckNum(str7);
      this.manager.notifyLoginResult(0, paramInt, i, j, k, str1, str2, str3, str4, str5, m, str6, n);
    }
    return false;
  }
}
