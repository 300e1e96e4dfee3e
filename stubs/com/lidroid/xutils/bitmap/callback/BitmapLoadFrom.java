// Stand-in for xUtils 2 BitmapLoadFrom: where BitmapUtils found a bitmap (here always the URI itself).
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
