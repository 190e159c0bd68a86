// Stand-in for the Taobao TAE SDK's TradeResult: a completed purchase (never produced here).
package com.taobao.tae.sdk.model;

public class TradeResult {
}
