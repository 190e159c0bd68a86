// Stand-in for the Taobao TAE SDK's TaokeParams: the affiliate id of a purchase.
package com.taobao.tae.sdk.model;

public class TaokeParams {

	public String pid;
}
