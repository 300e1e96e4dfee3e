// Stand-in for Umeng social SDK's SmsHandler (share by SMS); no platform client is here.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
