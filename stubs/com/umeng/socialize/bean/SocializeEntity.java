// Stand-in for Umeng social SDK's SocializeEntity: the share entity handed to SnsPostListener.onComplete.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
