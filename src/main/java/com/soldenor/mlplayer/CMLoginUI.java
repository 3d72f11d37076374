/*
 * Login form that collects the enterprise id, user name and password, stores them in the global
 * login data and hands the login itself to CMLoadingUI, which it starts for a result with request
 * code 1. A successful result marks the session as logged in. It then either returns RESULT_OK to
 * this screen's caller, when the screen was opened with the we_login extra, or opens CMMainUI.
 * onCreate also sets up the update check, wires buttons that show the password-recovery and
 * service fragments in DetailActivity, and fills in saved credentials, starting the loading screen
 * at once when a session id already exists.
 */
package com.soldenor.mlplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.soldenor.aige.R;
import com.soldenor.mlplayer.business.CMEnterpriseInfo;
import com.soldenor.mlplayer.business.CMFavorites;
import com.soldenor.mlplayer.business.CMGeneral;
import com.soldenor.mlplayer.business.CMLogin;
import com.soldenor.mlplayer.business.CMSettings;
import com.soldenor.mlplayer.business.IMCommon;
import com.soldenor.mlplayer.phone.DetailActivity;

public class CMLoginUI extends BaseActivity implements IMCommon.IMLoginListener {
  private EditText mEditEid = null;
  private EditText mEditUsername = null;
  private EditText mEditPassword = null;
  private Button mBtnLogin = null;
  private CMLogin mLogin = null;

  /**
   * Set from the we_login extra; when true, a successful login finishes this screen with RESULT_OK
   * instead of opening the main screen.
   */
  private boolean isWeAuth = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ui_login);

    // A launch that only brings an existing instance to the front closes this one, so none of the
    // setup below runs.
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      finish();
    } else {

      Bundle bd = getIntent().getExtras();
      if (bd != null) {
        // The exitflag extra makes this launch do nothing but close the screen.
        boolean exitFlag = bd.getBoolean("exitflag", false);

        if (exitFlag) {
          finish();

          return;
        }

        isWeAuth = bd.getBoolean("we_login", false);
      }

      // The update check may run on any network and shows its own dialog; the listener below acts
      // on the user's choice in that dialog.
      UmengUpdateAgent.setUpdateOnlyWifi(false);
      UmengUpdateAgent.setUpdateAutoPopup(true);
      UmengUpdateAgent.update(getApplicationContext());
      UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
        @Override
        public void onClick(int status) {
          // any choice other than updating exits the app
          switch (status) {
          case 5:
            break;
          default:
            CMGlobal.getInstance().Exit(CMLoginUI.this);
          }
        }
      });
      Button passButton = (Button) findViewById(R.id.password);
      Button Service = (Button) findViewById(R.id.service);
      passButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // The fragment itself is handed over through CMGlobal.mDetailFragment; only its hash
          // code travels in the intent as the extra.
          CMFindPasswordFragment fragment = CMFindPasswordFragment
              .newInstance();
          Intent intent = new Intent();
          intent.setClass(CMLoginUI.this, DetailActivity.class);
          intent.putExtra("hash", fragment.hashCode());
          CMGlobal.getInstance().mDetailFragment = fragment;
          startActivity(intent);
        }
      });
      Service.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CMServiceAndSupportFragment fragment = CMServiceAndSupportFragment
              .newInstance();
          Intent intent = new Intent();
          intent.setClass(CMLoginUI.this, DetailActivity.class);
          intent.putExtra("hash", fragment.hashCode());
          CMGlobal.getInstance().mDetailFragment = fragment;
          startActivity(intent);
        }
      });

      CMGlobal gl = CMGlobal.getInstance();

      mEditEid = (EditText) findViewById(R.id.EditEid);
      mEditUsername = (EditText) findViewById(R.id.EditUsername);
      mEditPassword = (EditText) findViewById(R.id.EditPassword);

      mEditPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          boolean processed = false;
          // Send, Done or an Enter key-down submit only when all three fields are filled. These
          // actions are consumed even when the empty-field toast is shown, while any other action
          // returns false.
          if (actionId == EditorInfo.IME_ACTION_SEND
              || actionId == EditorInfo.IME_ACTION_DONE
              || (event != null
                  && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event
                  .getAction() == KeyEvent.ACTION_DOWN)) {
            if (mEditEid.getText().toString().length() > 0
                && mEditUsername.getText().toString().length() > 0
                && mEditPassword.getText().toString().length() > 0) {
              StartLoading(true);
            } else {
              Toast.makeText(CMLoginUI.this,
                  getText(R.string.userorpassempty).toString(),
                  Toast.LENGTH_SHORT).show();
            }

            processed = true;
          }
          return processed;
        }
      });

      mBtnLogin = (Button) findViewById(R.id.BtnLogin);
      mBtnLogin.setOnClickListener(mLoginListener);
      gl.CopyRawFile();
      CMFavorites.GetInstance();

      // After a logout the saved password is not filled back in, so the user must type it again.
      // Otherwise the saved credentials fill the form, and an existing session id skips the form
      // by starting the loading screen with isLogin false.
      if (!gl.mLoginUIData.mLogout) {
        mEditEid.setText(CMSettings.GetInstance().GetCustomer());
        mEditUsername.setText(CMSettings.GetInstance().GetUserName());
        mEditPassword.setText(CMSettings.GetInstance().GetUserPass());

        CMGeneral general = new CMGeneral();
        if (general.IsSidExist()) {
          StartLoading(false);
        }
      } else {
        mEditEid.setText(CMSettings.GetInstance().GetCustomer());
        mEditUsername.setText(CMSettings.GetInstance().GetUserName());
        mEditPassword.setText("");
      }

      if (mLogin == null) {
        mLogin = new CMLogin(this);
      }

      // Looked up with the id that is in the field at this point, before any fixed enterprise id
      // from the properties replaces it below.
      CMEnterpriseInfo item = new CMEnterpriseInfo();
      item.SetID(mEditEid.getText().toString());
      mLogin.GetEnterpriseInfo(item);

      String enterpriseId = CMGlobal.getInstance().readPropertiesURL(
          "enterpriseId");

      // A non-empty enterpriseId property fixes the id and hides its field from the user.
      if (enterpriseId != null && enterpriseId.length() > 0) {
        mEditEid.setText(enterpriseId);
        mEditEid.setVisibility(View.GONE);
      }

      TextView textlogo = (TextView) findViewById(R.id.textlogo);
      TextView textlable = (TextView) findViewById(R.id.textlable);

      if (item.GetTitle() != null && !item.GetTitle().equals("")) {
        textlogo.setText(item.GetTitle());
      } else {
        textlogo.setText(getString(R.string.companytitle));
      }

      if (item.GetSlogan() != null && !item.GetSlogan().equals("")) {
        textlable.setText(item.GetSlogan());
      } else {
        textlable.setText(getString(R.string.slogan));
      }

    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  private View.OnClickListener mLoginListener = new View.OnClickListener() {
    public void onClick(View v) {
      // Unlike the keyboard path, an empty enterprise id gets its own message before the user name
      // and password are checked.
      if (mEditEid.getText().toString().length() == 0) {
        Toast.makeText(CMLoginUI.this, getText(R.string.eidempty).toString(),
            Toast.LENGTH_SHORT).show();
      } else if (mEditUsername.getText().toString().length() == 0
          || mEditPassword.getText().toString().length() == 0) {
        Toast.makeText(CMLoginUI.this,
            getText(R.string.userorpassempty).toString(), Toast.LENGTH_SHORT)
            .show();
      } else {
        StartLoading(true);
      }
    }
  };

  /**
   * Copies the three fields into the global login data that CMLoadingUI reads; passing isLogin as
   * false there skips the online login.
   */
  private void StartLoading(boolean isLogin) {
    CMGlobal gl = CMGlobal.getInstance();

    gl.mLoginUIData.mEid = mEditEid.getText().toString();
    gl.mLoginUIData.mUserName = mEditUsername.getText().toString();
    gl.mLoginUIData.mPassWord = mEditPassword.getText().toString();

    Intent result = new Intent();
    result.putExtra("isLogin", isLogin);

    result.setClass(CMLoginUI.this, CMLoadingUI.class);
    startActivityForResult(result, 1);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK from the loading screen counts; any other outcome, such as an error toast
    // there, leaves this form open for another try.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      Intent result = new Intent();
      CMGlobal gl = CMGlobal.getInstance();

      gl.mLoginUIData.mblogin = true;
      gl.mLoginUIData.mLogout = false;

      if (isWeAuth) {
        setResult(RESULT_OK);

        finish();
      } else {
        // Opens the main screen with request code 2 while this form stays underneath it.
        result.setClass(CMLoginUI.this, CMMainUI.class);
        startActivityForResult(result, 2);
      }
    }
  }

  @Override
  public void OnLogin(int Result, int HasNewVersion) {

  }
}
