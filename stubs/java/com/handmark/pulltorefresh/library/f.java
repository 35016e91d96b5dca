// Stand-in for the pull-to-refresh library's obfuscated refresh listener (Chris Banes'
// Android-PullToRefresh, shipped obfuscated in the app): a() is called when the user pulls to
// refresh.
package com.handmark.pulltorefresh.library;

public interface f {
    void a();
}
