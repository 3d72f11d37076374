package com.soldenor.mlplayer.phone;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.soldenor.mlplayer.BaseActivity;
import com.soldenor.mlplayer.CMGlobal;

/** Shows the fragment handed over in CMGlobal.mDetailFragment, when the intent's hash is its own. */
public class DetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fragment fragment = CMGlobal.getInstance().mDetailFragment;
		if (fragment == null || fragment.hashCode() != getIntent().getIntExtra("hash", 0)) {
			finish();
		} else if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}
}
