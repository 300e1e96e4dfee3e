// Stand-in for Umeng social SDK's SmsShareContent: share content (never sent).
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
