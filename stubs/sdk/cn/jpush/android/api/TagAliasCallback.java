// Stand-in for the JPush Android SDK's TagAliasCallback: result of an alias/tags change.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
