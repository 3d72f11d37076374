// Stand-in for the Umeng update service's dialog listener: status 5 is the Update button.
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
