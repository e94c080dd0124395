// Stand-in for the Tencent push (TPNS) SDK's operation callback (outside code, not shipped with this SDK).
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
