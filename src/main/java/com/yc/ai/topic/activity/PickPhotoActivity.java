/*
 * Lists the device's pictures grouped by their media-store folder and lets the user open one
 * folder to pick from. loadBuckets runs one query on the external image store at creation.
 * BucketAdapter shows each folder's name, count and cover. The item listener is given the extras
 * this page was opened with, so they travel on to the next step.
 */
package com.yc.ai.topic.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.ai.R;
import com.yc.ai.topic.entity.ImageBucket;
import com.yc.ai.topic.entity.ImageItem;
import com.yc.ai.topic.utils.ImageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 
 * @ClassName: PickPhotoActivity
 * @Description: 选择相册：按文件夹列出手机中的图片，点击进入该相册选图
 *
 */
public class PickPhotoActivity extends Activity {

	/** 相册列表 */
	List<ImageBucket> dataList;
	/** 由哪个发帖页打开，选完图后回到该页 */
	String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_pick_photo);
		from = getIntent().getStringExtra("from");
		// The query runs synchronously on the main thread during onCreate, before the list is
		// bound.
		dataList = loadBuckets();

		((TextView) findViewById(R.id.tz_title_tv)).setText(getString(R.string.topic_album_title));
		findViewById(R.id.topic_back_btn).setOnClickListener(new BackClickListener(this));
		ListView listView = (ListView) findViewById(R.id.topic_pick_photo_list);
		listView.setAdapter(new BucketAdapter());
		listView.setOnItemClickListener(new ItemClickListener(this, getIntent().getExtras()));
	}

	/**
	 * 从媒体库读出全部图片，按所在文件夹分组
	 */
	private List<ImageBucket> loadBuckets() {
		// A LinkedHashMap keeps folders in the order they are first met. Because rows come newest
		// first, the folder holding the most recently modified picture is listed first.
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor yields an empty list and so an empty page.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column indexes follow the projection order: 0 is the id, 1 the folder name, 2
				// the file path.
				String name = cursor.getString(1);
				// A null folder name is a valid LinkedHashMap key, so such pictures form one group
				// of their own.
				ImageBucket bucket = buckets.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(name, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(2);
				// The full file path doubles as the thumbnail path.
				item.thumbnailPath = item.imagePath;
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}

	private class BucketAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PickPhotoActivity.this).inflate(R.layout.topic_pick_photo_item,
						parent, false);
			}
			ImageBucket bucket = dataList.get(position);
			((TextView) convertView.findViewById(R.id.topic_album_name_tv)).setText(bucket.bucketName);
			((TextView) convertView.findViewById(R.id.topic_album_count_tv)).setText(bucket.count + "");
			ImageView cover = (ImageView) convertView.findViewById(R.id.topic_album_cover_img);
			// Every bucket is created while its first picture is being added, so index 0 always
			// exists; it is the newest picture in that folder.
			ImageManager.from(PickPhotoActivity.this).displayImage(cover, bucket.imageList.get(0).thumbnailPath,
					R.drawable.tt_default_album_grid_image);
			return convertView;
		}
	}
}
