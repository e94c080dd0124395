// Stand-in for the Tencent push (TPNS) SDK's shown-notification result (outside code, not shipped with this SDK).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
