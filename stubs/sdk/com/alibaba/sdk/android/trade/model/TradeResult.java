// Stand-in for the Alibaba trade SDK's TradeResult: a completed purchase (never produced here).
package com.alibaba.sdk.android.trade.model;

public class TradeResult {
}
