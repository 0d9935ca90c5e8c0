// Stand-in for Umeng's update SDK (com.umeng.update), which is not served: the update description
// the real server returns; the stand-in never reports an update, so it carries nothing.
package com.umeng.update;

public class UpdateResponse {
}
