// Stand-in for the old WeChat SDK class WXAPIFactory: the IWXAPI it makes hands a text message to the WeChat app
// with an ACTION_SEND Intent; there is no registration or signature check.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            /** Sends the text of a SendMessageToWX.Req (friend or moments alike) to package com.tencent.mm. */
            @Override
            public boolean sendReq(BaseReq req) {
                // Non-text media fail this cast, unlike in the WeChat SDK.
                WXMediaMessage message = ((SendMessageToWX.Req) req).message;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setPackage("com.tencent.mm");
                intent.putExtra(Intent.EXTRA_TEXT, ((WXTextObject) message.mediaObject).text);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
