/*
 * Wraps the private SharedPreferences file WeiZhang behind static getters and setters. getInstance
 * must run before any other method, because it is what loads the shared preferences field; until
 * then every accessor throws NullPointerException. Each setter writes with commit, so the write
 * has finished before the setter returns.
 */
package com.solvezo.weizhangchaxun.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences
{
  private static SharedPreferences preferences = null;
  private static AppPreferences instance = null;

  /**
   * Uses the application context, so the stored object does not keep the caller's activity alive.
   */
  private AppPreferences(Context paramContext)
  {
    preferences = paramContext.getApplicationContext()
    		.getSharedPreferences("WeiZhang", Context.MODE_PRIVATE);
  }

  /**
   * Later calls ignore their context and return the first instance.
   */
  public static AppPreferences getInstance(Context paramContext)
  {
    if (instance == null)
      instance = new AppPreferences(paramContext);
    return instance;
  }

  public static String getGetuiToken()
  {
    return preferences.getString("GetuiToken", null);
  }

  public static void setCityVersionCode(int paramInt)
  {
    SharedPreferences.Editor localEditor = preferences.edit();
    localEditor.putInt("CityVersionCode", paramInt);
    localEditor.commit();
  }

  public static void setLastUpdateTime(long paramLong)
  {
    SharedPreferences.Editor localEditor = preferences.edit();
    localEditor.putLong("LastUpdateTime", paramLong);
    localEditor.commit();
  }

  /**
   * Appends to a |-separated list without checking for duplicates: starting from nothing, adding A
   * then B stores |A|B. A null context and a null or empty name are ignored.
   */
  public static void addGuideActivity(Context paramContext,
		  String paramString)
  {
    if ((paramContext == null) || (paramString == null)
    		|| ("".equalsIgnoreCase(paramString)))
    {
      return;
    }
    String str = preferences.getString("guide_activity", "");
    StringBuilder localStringBuilder = new StringBuilder(str).append("|")
    		.append(paramString);
    preferences.edit()
    .putString("guide_activity", localStringBuilder.toString())
    .commit();
  }

  public static void setGetuiToken(String paramString)
  {
    SharedPreferences.Editor localEditor = preferences.edit();
    localEditor.putString("GetuiToken", paramString);
    localEditor.commit();
  }

  public static String getUserName()
  {
    return preferences.getString("UserName", null);
  }

  public static void setMainPageInfoUpdate(long paramLong)
  {
    SharedPreferences.Editor localEditor = preferences.edit();
    localEditor.putLong("MainPageInfoUpdate", paramLong);
    localEditor.commit();
  }

  public static void setUserName(String paramString)
  {
    SharedPreferences.Editor localEditor = preferences.edit();
    localEditor.putString("UserName", paramString);
    localEditor.commit();
  }

  public static long getLastUpdateTime()
  {
    // -1 means never set. getMainPageInfoUpdate and getViolationLastUpdate use the same default,
    // while getLastReadTime and getCityVersionCode default to 0.
    return preferences.getLong("LastUpdateTime", -1L);
  }

  /**
   * The key ViolationiLastUpdate must match its getter's spelling; renaming either one loses
   * stored values.
   */
  public static void setViolationLastUpdate(long paramLong)
  {
    SharedPreferences.Editor localEditor = preferences.edit();
    localEditor.putLong("ViolationiLastUpdate", paramLong);
    localEditor.commit();
  }

  /**
   * Splits the stored list on |, so |A|B yields an empty item, A and B. The match ignores case,
   * and empty input returns false, so the leading empty item never matches.
   */
  public static boolean containsGuideActivity(String paramString)
  {
    if ((paramString == null) || ("".equalsIgnoreCase(paramString)))
      return false;
    String str = preferences.getString("guide_activity", "");
    for (String item : str.split("\\|"))
    {
      if (paramString.equalsIgnoreCase(item))
        return true;
    }
    return false;
  }

  public static long getMainPageInfoUpdate()
  {
    return preferences.getLong("MainPageInfoUpdate", -1L);
  }

  public static void setLastReadTime(long paramLong)
  {
    SharedPreferences.Editor localEditor = preferences.edit();
    localEditor.putLong("lastReadTime", paramLong);
    localEditor.commit();
  }

  public static long getViolationLastUpdate()
  {
    return preferences.getLong("ViolationiLastUpdate", -1L);
  }

  public static int getCityVersionCode()
  {
    return preferences.getInt("CityVersionCode", 0);
  }

  public static long getLastReadTime()
  {
    return preferences.getLong("lastReadTime", 0L);
  }

  public static String getRecommendTitle()
  {
    // Returns the built-in default title when the key is absent; this class has no setter for
    // recommendTitle.
    return preferences.getString("recommendTitle", "猜你喜欢");
  }
}
