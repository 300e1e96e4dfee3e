package com.yc.ai.topic.entity;

/**
 * 相册中的一张图片
 */
public class ImageItem {
	public String imageId;
	public String thumbnailPath;// 缩略图路径
	public String imagePath;// 原图路径
	public boolean isSelected = false;
}
