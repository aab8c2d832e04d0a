// Stand-in for Alibaba Cloud Push's com.alibaba.sdk.android.push.CommonCallback: the result
// callback of the push service's asynchronous calls.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
