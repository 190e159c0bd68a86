// Stand-in for the Taobao TAE SDK's ResultCode: failure codes passed to the callbacks.
package com.taobao.tae.sdk.constant;

public class ResultCode {

	public static final ResultCode QUERY_ORDER_RESULT_EXCEPTION = new ResultCode(1001);
	public static final ResultCode USER_CANCEL = new ResultCode(1002);

	public final int code;

	private ResultCode(int code) {
		this.code = code;
	}
}
