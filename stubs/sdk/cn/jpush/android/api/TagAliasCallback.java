// Stand-in for the JPush 1.x interface TagAliasCallback: the answer to JPushInterface.setAlias (code 0 is success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
