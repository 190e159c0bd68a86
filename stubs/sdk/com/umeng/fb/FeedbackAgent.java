// Stand-in for the Umeng feedback SDK's FeedbackAgent: no feedback service, every call does nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
		// Nothing to sync.
	}

	public void startFeedbackActivity() {
		// No feedback screen to open.
	}
}
