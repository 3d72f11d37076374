// Stand-in for the Umeng update service (a hosted service that cannot be had here). It answers
// "no newer version"; only a test's own call to setNewVersion makes it offer one, shown as a dialog
// whose Update button reports 5 and whose other button reports 6.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class UmengUpdateAgent {
	private static String sNewVersion = null;
	private static UmengDialogButtonListener sListener = null;

	public static void setNewVersion(String version) {
		sNewVersion = version;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		sListener = listener;
	}

	public static void update(Context context) {
		if (sNewVersion == null) {
			return;
		}
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (sListener != null) {
					sListener.onClick(which == DialogInterface.BUTTON_POSITIVE ? 5 : 6);
				}
			}
		};
		new AlertDialog.Builder(context).setTitle(sNewVersion).setPositiveButton("Update", click)
				.setNegativeButton("Not now", click).show();
	}
}
