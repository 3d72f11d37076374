package com.soldenor.mlplayer.business;

import android.os.Handler;
import android.os.Looper;

import com.soldenor.mlplayer.CMGlobal;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Does the network work of the business classes: a GET to the configured server with the session
 * id on a background thread. The answer's result code, after OnResult has read a successful
 * answer, reaches the listener on the main thread. Cancel drops an answer still pending.
 */
public class CMBaseHandler {
	private static final ExecutorService sPool = Executors.newCachedThreadPool();
	protected IMCommon.IMUpdateDataListener mListener = null;
	/** Result codes for a failed network and a time-out: 8 for lists, the login sets its own. */
	protected int mFailCode = 8;
	protected int mTimeoutCode = 8;
	private int mSerial = 0;

	public void SetListener(IMCommon.IMUpdateDataListener listener) {
		mListener = listener;
	}

	public void Cancel() {
		mSerial++;
	}

	/** Requests server/action?sid=...&name=value... from the name and value pairs given. */
	protected void Get(String action, String... params) {
		final int serial = ++mSerial;
		final Handler main = new Handler(Looper.getMainLooper());
		StringBuilder url = new StringBuilder(CMGlobal.getInstance().readPropertiesURL("server"));
		url.append(action).append("?sid=").append(Encode(CMSettings.GetInstance().GetSid()));
		for (int i = 0; i + 1 < params.length; i += 2) {
			url.append('&').append(params[i]).append('=').append(Encode(params[i + 1]));
		}
		final String address = url.toString();
		sPool.execute(new Runnable() {
			public void run() {
				String body = null;
				int fail = mFailCode;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
					body = out.toString("UTF-8");
				} catch (SocketTimeoutException e) {
					fail = mTimeoutCode;
				} catch (IOException e) {
				}
				final String text = body;
				final int failCode = fail;
				main.post(new Runnable() {
					public void run() {
						if (serial != mSerial) {
							return;
						}
						int result = failCode;
						if (text != null) {
							try {
								JSONObject json = new JSONObject(text);
								result = json.getInt("result");
								if (result == 0) {
									result = OnResult(json);
								}
							} catch (JSONException e) {
								result = -1;
							}
						}
						Finish(result);
					}
				});
			}
		});
	}

	/** Reads a successful answer; returns the result code the listener gets. */
	protected int OnResult(JSONObject json) throws JSONException {
		return 0;
	}

	protected void Finish(int result) {
		if (mListener != null) {
			mListener.OnUpdateDataFinish(result);
		}
	}

	private static String Encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
