// Stand-in for Umeng's update SDK (com.umeng.update), which is not served.
package com.umeng.update;

/** Receives the answer of an update check: 0 update, 1 no update, 2 no wifi, 3 time out. */
public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
