/*
 * Pairs an HQ value with an Android PointF in one holder.
 */
package com.yc.ai.hq.domain;

import android.graphics.PointF;

import component.yc.ai.hq.domain.HQ;

public class KLineDataWrap {
	public HQ hq;
	public PointF point;
}
