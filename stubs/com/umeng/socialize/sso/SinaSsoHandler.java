// Stand-in for Umeng social SDK's SinaSsoHandler (Sina Weibo); no platform client is here.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
