/*
 * Runs the login and category-loading step between the login form and the main screen, and reports
 * success to its caller through setResult. onCreate shows enterprise branding, then starts an
 * offline login, an online login or a direct category load, depending on the global mode and the
 * isLogin extra. Login results arrive in OnLogin, which either shows an error and closes or calls
 * getMainCategory. That method either refreshes the category list, whose outcome arrives in
 * OnUpdateDataFinish, or goes straight to GoMain. onDestroy cancels the pending login, category
 * and update work and clears their fields.
 */
package com.soldenor.mlplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.soldenor.aige.R;
import com.soldenor.mlplayer.business.CMCategory;
import com.soldenor.mlplayer.business.CMEnterpriseInfo;
import com.soldenor.mlplayer.business.CMFavorites;
import com.soldenor.mlplayer.business.CMLogin;
import com.soldenor.mlplayer.business.CMUpdate;
import com.soldenor.mlplayer.business.IMCommon;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CMLoadingUI extends BaseActivity implements IMCommon.IMLoginListener,
    IMCommon.IMUpdateDataListener {
  /**
   * Shared category singleton, set only in getMainCategory, which also registers this screen as
   * its listener.
   */
  private CMCategory mCategory = null;
  private CMLogin mLogin = null;
  private CMUpdate mUpdate = null;
  private TextView textView = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ui_loading);

    if (mLogin == null) {
      mLogin = new CMLogin(this);
    }

    // Branding comes from the enterprise record for the eid that the login form stored globally; a
    // missing or empty title or slogan falls back to the built-in strings.
    CMEnterpriseInfo item = new CMEnterpriseInfo();
    item.SetID(CMGlobal.getInstance().mLoginUIData.mEid);
    mLogin.GetEnterpriseInfo(item);

    textView = (TextView) findViewById(R.id.textviewLogin);
    TextView textlogo = (TextView) findViewById(R.id.textlogo);
    TextView textlable = (TextView) findViewById(R.id.textlable);

    // Defaults to true; the login form passes false when it auto-starts with an existing session
    // id, which skips the online login below.
    isLogin = getIntent().getBooleanExtra("isLogin", true);

    if (item.GetTitle() == null || item.GetTitle().equals("")) {
      textlogo.setText(getString(R.string.companytitle));
    } else {
      textlogo.setText(item.GetTitle());
    }

    if (item.GetSlogan() == null || item.GetSlogan().equals("")) {
      textlable.setText(getString(R.string.slogan));
    } else {
      textlable.setText(item.GetSlogan());
    }

    if (mUpdate == null) {
      mUpdate = new CMUpdate(this);
    }

    // When CurrentType() is 0, the offline login runs after a 500 ms delay, unless the screen is
    // destroyed by then. Otherwise the online login runs at once, or is skipped when isLogin is false.
    if (CMGlobal.getInstance().CurrentType() == 0) {

      textView.setText(R.string.loadingmsg);

      textView.postDelayed(new Runnable() {
        public void run() {
          if (mLogin == null) {
            return;
          }
          CMGlobal.CMLoginUIData data = CMGlobal.getInstance().mLoginUIData;
          mLogin.LoginOffline(data.mEid, data.mUserName, data.mPassWord, data.mAutoLogin);
        }
      }, 500);

    } else {
      if (isLogin) {
        CMGlobal.CMLoginUIData data = CMGlobal.getInstance().mLoginUIData;
        mLogin.Login(data.mEid, data.mUserName, data.mPassWord, "", false);
      } else {
        getMainCategory(false);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The delayed offline login checks mLogin, so clearing it here makes that task do nothing if
    // it fires after the screen is gone.
    if (mLogin != null) {
      mLogin.CancelLogin();
      mLogin = null;
    }

    if (mCategory != null) {
      mCategory.Cancel();
      mCategory = null;
    }

    if (mUpdate != null) {
      mUpdate.Cancel();
      mUpdate = null;
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  protected void onStop() {

    super.onStop();
  }

  /**
   * Each listed failure code maps to a message that is toasted before the screen closes, so the
   * caller never gets RESULT_OK. A result of 0 moves on to the category load with a forced
   * refresh. An unlisted code leaves sInfo null, so the screen stays open and shows nothing.
   */
  public void OnLogin(int Result, int HasNewVersion) {
    String sInfo = null;
    switch (Result) {
    case -13:
      sInfo = getText(R.string.userdisabled).toString();
      break;
    case -12:
      sInfo = getText(R.string.userusing).toString();
      break;
    case -10:
      sInfo = getText(R.string.userorpasserror).toString();
      break;
    case -3:
      sInfo = getText(R.string.versionerror).toString();
      break;
    case -1:
      sInfo = getText(R.string.unknownerror).toString();
      break;
    case 0:
      getMainCategory(true);
      break;
    case 1:
      sInfo = getText(R.string.networkerr).toString();
      break;
    case 2:
      sInfo = getText(R.string.nettimeout).toString();
      break;
    }

    if (sInfo != null) {
      Toast.makeText(this, sInfo, Toast.LENGTH_SHORT).show();
      finish();
    }
  }

  public void OnUpdateDataProgress(int nPercent) {
  }

  /**
   * On success, stores today's date and the current about-text version so that isTodayUpdated can
   * skip the refresh for the rest of the day. On failure, a category list that already has items
   * is still used; only an empty one ends the screen with a network error.
   */
  public void OnUpdateDataFinish(int Result) {
    if (Result == 0) {
      SharedPreferences spf = this.getSharedPreferences("cat_info",
          Context.MODE_PRIVATE);
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
      String newDate = sdf.format(new Date());

      spf.edit().putString("update_date", newDate).commit();
      spf.edit().putString("update_ver", getString(R.string.abouttext))
          .commit();

      GoMain();
    } else {
      if (mCategory.GetItemCount() != 0) {
        GoMain();
      } else {
        Toast.makeText(this, getString(R.string.networkerr),
            Toast.LENGTH_SHORT).show();
        finish();
      }
    }
  }

  /**
   * Sets a favorites listener that ignores every callback, loads stored data through the login
   * object, then returns RESULT_OK to the login form. After onDestroy mLogin is null, so the
   * loading is skipped but the screen still finishes.
   */
  private void GoMain() {
    if (mLogin != null) {
      CMFavorites.GetInstance().SetListener(new IMCommon.IMUpdateDataListener() {
        @Override
        public void OnUpdateDataProgress(int nPercent) {
        }

        @Override
        public void OnUpdateDataFinish(int Result) {
        }
      });
      mLogin.LoadFromDbs();
    }

    setResult(RESULT_OK);
    finish();
  }

  boolean isLogin = true;

  /**
   * Refreshes the list when retLogin is set, when the stored stamp is not from today with the
   * current version, when no cached data loads, or when the cache is empty. GetCacheData runs only
   * if the first two checks pass. Otherwise the main screen opens after 500 ms.
   */
  private void getMainCategory(boolean retLogin) {
    mCategory = CMCategory.GetInstance();
    mCategory.SetListener(this);

    boolean isUpdated = isTodayUpdated();

    if (retLogin || !isUpdated || !mCategory.GetCacheData()
        || mCategory.GetItemCount() == 0) {
      mCategory.UpdateCategoryList();
    } else {

      textView.postDelayed(new Runnable() {
        public void run() {

          GoMain();
        }
      }, 500);
    }
    textView.setText(R.string.loadingmsg);
  }

  private boolean isTodayUpdated() {
    SharedPreferences spf = this.getSharedPreferences("cat_info",
        Context.MODE_PRIVATE);
    String catDate = spf.getString("update_date", "");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    String newDate = sdf.format(new Date());

    String catVer = spf.getString("update_ver", "");

    // Both values must match, so a stamp from today that was written while the about text was
    // different still forces a refresh.
    if (catVer.equals(getString(R.string.abouttext)) && newDate.equals(catDate)) {
      return true;
    }

    return false;
  }
}
