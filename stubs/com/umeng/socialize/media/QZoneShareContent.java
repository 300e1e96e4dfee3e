// Stand-in for Umeng social SDK's QZoneShareContent: share content (never sent).
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
