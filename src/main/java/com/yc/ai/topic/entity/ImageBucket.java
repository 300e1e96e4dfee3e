/*
 * Groups a named set of ImageItem objects with a count, all public fields set directly.
 */
package com.yc.ai.topic.entity;

import java.util.List;

/**
 * 辅助类，用来存放图片 所对应的实体类
 */
public class ImageBucket {
	public int count = 0;

	// 该文件夹中的图片对应的名称
	public String bucketName;
	public List<ImageItem> imageList;// 该文件夹中所对应的图片
}
