/*
 * Receives WeChat's share result through the Umeng callback activity, shows a toast for success,
 * user cancel or denied authorization, and then closes itself.
 */
package com.pr.meihui.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.view.WXCallbackActivity;

/**
 * 实现微信分享 
 *
 */
public class WXEntryActivity extends WXCallbackActivity {
    private IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
             // Passing this activity as the handler routes the SDK's response to onResp below.
             api.handleIntent(getIntent(), this);
      super.onCreate(savedInstanceState);
    }

  @Override
  public void onReq(BaseReq req) {

  }

  @Override
  public void onResp(BaseResp resp) {
    switch (resp.errCode) {
      case BaseResp.ErrCode.ERR_OK:
            Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
            Toast.makeText(getApplicationContext(), "分享失败1", Toast.LENGTH_SHORT).show();
        break;
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
            Toast.makeText(getApplicationContext(), "分享失败2", Toast.LENGTH_SHORT).show();
        break;
    }
    // Runs for every result code, including codes with no matching case and no toast, so the
    // activity closes after any response.
    finish();
  }
}
