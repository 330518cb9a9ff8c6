// Stand-in for the QQ open SDK (com.tencent.tauth, open_sdk_r5756): the callback of a QQ request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
