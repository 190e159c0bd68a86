// Stand-in for the Umeng update SDK's UpdateResponse: details of an update (never produced here).
package com.umeng.update;

public class UpdateResponse {
}
