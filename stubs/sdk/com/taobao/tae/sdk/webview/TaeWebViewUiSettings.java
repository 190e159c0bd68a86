// Stand-in for the Taobao TAE SDK's TaeWebViewUiSettings: item page look (nothing to set).
package com.taobao.tae.sdk.webview;

public class TaeWebViewUiSettings {
}
