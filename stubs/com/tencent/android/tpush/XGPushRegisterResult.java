// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushRegisterResult): what the receiver
// is told after a registration.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String token;
    private final long accessId;

    public XGPushRegisterResult(String token, long accessId) {
        this.token = token;
        this.accessId = accessId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [accessId=" + accessId + ", token=" + token + "]";
    }
}
