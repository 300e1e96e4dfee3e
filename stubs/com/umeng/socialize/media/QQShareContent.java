// Stand-in for Umeng social SDK's QQShareContent: share content (never sent).
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
