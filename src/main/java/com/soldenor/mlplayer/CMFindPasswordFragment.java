/*
 * Asks the server, through CMFindPassword, to send a user's password, with the enterprise id
 * prefilled from CMSettings. A tap starts the wait indicator and sends both fields.
 * OnUpdateDataFinish stops the indicator and toasts 0 as sent, 8 as a network error and any other
 * code as an unknown user.
 */
package com.soldenor.mlplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.soldenor.aige.R;
import com.soldenor.mlplayer.business.CMFindPassword;
import com.soldenor.mlplayer.business.CMSettings;
import com.soldenor.mlplayer.business.IMCommon;

/** Enterprise id and user name; Submit asks the server to send the password and toasts its answer. */
public class CMFindPasswordFragment extends BaseFragment implements IMCommon.IMUpdateDataListener {
	/**
	 * The request object is built with this page as its listener, so each answer arrives in
	 * OnUpdateDataFinish.
	 */
	private CMFindPassword mFind = new CMFindPassword(this);

	public static CMFindPasswordFragment newInstance() {
		return new CMFindPasswordFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ui_findpassword, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.findpassword);
		setLeftBack();
		final EditText eid = (EditText) getView().findViewById(R.id.EditEid);
		final EditText user = (EditText) getView().findViewById(R.id.EditUsername);
		eid.setText(CMSettings.GetInstance().GetCustomer());
		getView().findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startWait();
				mFind.Request(eid.getText().toString(), user.getText().toString());
			}
		});
	}

	public void OnUpdateDataProgress(int nPercent) {
	}

	public void OnUpdateDataFinish(int Result) {
		cancelWait();
		// The answer arrives later and may come after the page has left its activity, in which
		// case there is nowhere to show the toast.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), Result == 0 ? R.string.passwordsent : Result == 8 ? R.string.networkerr
					: R.string.unknownuser, Toast.LENGTH_SHORT).show();
		}
	}
}
