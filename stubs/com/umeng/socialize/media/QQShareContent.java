// Stand-in for Umeng social SDK's QQShareContent: share content (kept, never sent).
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
