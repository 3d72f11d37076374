package com.soldenor.mlplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;

import com.soldenor.aige.R;
import com.soldenor.mlplayer.business.CMContenthandler;
import com.soldenor.mlplayer.business.CMExamList;
import com.soldenor.mlplayer.business.CMExerciseList;
import com.soldenor.mlplayer.business.CMGeneral;
import com.soldenor.mlplayer.business.TBrowserItem;
import com.soldenor.mlplayer.business.TExamListItem;
import com.soldenor.mlplayer.business.TExerciseListItem;
import com.soldenor.mlplayer.business.TSurveyListItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

/** State the screens share: the login data, the items handed between pages, the application context. */
public class CMGlobal {
	private static CMGlobal mInstance = null;
	public static int mWidth = 0;

	public Context mContext = null;
	public Fragment mDetailFragment = null;
	public CMLoginUIData mLoginUIData = new CMLoginUIData();
	public CMExamExeciseUIData mExamExeciseUIData = new CMExamExeciseUIData();
	public CMBrowserUIData mBrowserUIData = new CMBrowserUIData();

	public static class CMLoginUIData {
		public String mEid = "";
		public String mUserName = "";
		public String mPassWord = "";
		public boolean mAutoLogin = false;
		public boolean mLogout = false;
		public boolean mblogin = false;
	}

	public static class CMExamExeciseUIData {
		public TSurveyListItem surveyitem = null;
		public TExerciseListItem exciseitem = null;
		public TExamListItem examitem = null;
		public CMExerciseList exexiselist = null;
		public CMExamList examelist = null;
		public int examcount = 0;
		public int examduration = 0;
		/** The answers of each exam left before its submit, by exam id. */
		public HashMap<String, int[]> examanswers = new HashMap<String, int[]>();
	}

	public static class CMBrowserUIData {
		public CMContenthandler browser = null;
		public TBrowserItem item = null;
	}

	public static CMGlobal getInstance() {
		if (mInstance == null) {
			mInstance = new CMGlobal();
		}
		return mInstance;
	}

	/** 0 when there is no network, else the connected network's type + 1. */
	public int CurrentType() {
		NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info == null || !info.isConnected() ? 0 : info.getType() + 1;
	}

	/** Closes the app: the login screen at the bottom is brought back with exitflag, and finishes. */
	public void Exit(Activity activity) {
		Intent intent = new Intent(activity, CMLoginUI.class);
		intent.putExtra("exitflag", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	private File ConfigFile() {
		return new File(mContext.getFilesDir(), "config.properties");
	}

	/** Copies the raw config to the app's files, where it may be changed, when it is not there yet. */
	public void CopyRawFile() {
		if (ConfigFile().exists()) {
			return;
		}
		try {
			InputStream in = mContext.getResources().openRawResource(R.raw.config);
			OutputStream out = new FileOutputStream(ConfigFile());
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
		}
	}

	public String readPropertiesURL(String key) {
		CopyRawFile();
		Properties p = new Properties();
		try {
			FileInputStream in = new FileInputStream(ConfigFile());
			p.load(in);
			in.close();
		} catch (Exception e) {
		}
		return p.getProperty(key);
	}

	/** Opens an item: exams, exercises and surveys on their detail page, anything else its page. */
	public void NavgateItem(Context context, TBrowserItem item, int index) {
		String flag = item.GetFlag();
		int type = flag.equals("exam") ? 3 : flag.equals("exercise") ? 2 : flag.equals("survey") ? 1 : 0;
		Fragment fragment;
		if (type > 0) {
			fragment = CMSurveyMedelFragment.newInstance(1, type, item.GetID(), item.GetTitle());
		} else {
			fragment = CMWmlFragment.newInstance(null, new CMGeneral().FormatUrlBySID(item.GetUrl()), item.GetTitle(), "");
		}
		((BaseActivity) context).PushFragmentToDetails(fragment);
	}
}
