/*
 * One album picture with its thumbnail path, full-size path and a selection flag that starts
 * false.
 */
package com.yc.ai.topic.entity;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
@SuppressWarnings("serial")
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;// 缩略图路径
	public String imagePath;// 原图路径
	public boolean isSelected = false;
}
