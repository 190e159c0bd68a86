// Stand-in for the Umeng update SDK's UmengUpdateListener: receives the update check status.
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
