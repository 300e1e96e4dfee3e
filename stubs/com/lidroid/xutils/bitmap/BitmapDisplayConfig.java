// Stand-in for xUtils 2 BitmapDisplayConfig: the display options handed to BitmapLoadCallBack (defaults only).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
