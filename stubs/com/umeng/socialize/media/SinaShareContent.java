// Stand-in for Umeng social SDK's SinaShareContent: share content (never sent).
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
