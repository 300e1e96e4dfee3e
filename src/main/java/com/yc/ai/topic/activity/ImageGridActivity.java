/*
 * Lets the user tick pictures from one album, counting them together with the paths already chosen
 * on the posting page, and sends the whole selection back. onCreate marks each incoming ImageItem
 * by checking the shared selectedList. Each grid tap toggles both the item flag and that list,
 * under the MAX_PIC cap. GridAdapter redraws the tick overlay from the flag. The finish button
 * hands the full path list to the posting page, which is reused from the task stack rather than
 * created again.
 */
package com.yc.ai.topic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yc.ai.R;
import com.yc.ai.topic.entity.ImageItem;
import com.yc.ai.topic.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: ImageGridActivity
 * @Description: 一个相册中的图片，勾选后点完成回到发帖页（连同之前已选的图片）
 *
 */
public class ImageGridActivity extends Activity {

	/** 一帖最多 9 张图 */
	public static final int MAX_PIC = 9;

	/**
	 * Pictures of this album; their isSelected flags are the adapter's only source for the tick
	 * overlay.
	 */
	private List<ImageItem> dataList;
	/** 发帖页中已选的图片 */
	private ArrayList<String> selectedList;
	private String from;
	private Button finishBtn;
	private GridAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_image_grid);
		Intent intent = getIntent();
		dataList = (List<ImageItem>) intent.getSerializableExtra("imagelist");
		selectedList = (ArrayList<String>) intent.getSerializableExtra("dataList");
		from = intent.getStringExtra("from");
		// Restores the ticks for pictures chosen earlier by matching paths; paths from other
		// albums simply match nothing here but stay in selectedList.
		for (ImageItem item : dataList) {
			item.isSelected = selectedList.contains(item.imagePath);
		}

		((TextView) findViewById(R.id.tz_title_tv)).setText(intent.getStringExtra("name"));
		findViewById(R.id.topic_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		finishBtn = (Button) findViewById(R.id.topic_image_grid_finish_btn);
		finishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToRelease();
			}
		});
		GridView gridView = (GridView) findViewById(R.id.topic_image_grid);
		adapter = new GridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = dataList.get(position);
				// Unticking is always allowed. Ticking is refused once the list holds MAX_PIC
				// paths, and the cap counts paths from every album: with 7 already chosen
				// elsewhere, only 2 more can be ticked here.
				if (item.isSelected) {
					item.isSelected = false;
					selectedList.remove(item.imagePath);
				} else if (selectedList.size() >= MAX_PIC) {
					Toast.makeText(ImageGridActivity.this, getString(R.string.topic_pic_limit_warning),
							Toast.LENGTH_SHORT).show();
				} else {
					item.isSelected = true;
					selectedList.add(item.imagePath);
				}
				// Both the overlay and the count on the button are refreshed after every tap,
				// including a refused one.
				adapter.notifyDataSetChanged();
				updateFinishText();
			}
		});
		updateFinishText();
	}

	private void updateFinishText() {
		// The format resource receives the current count and the cap, e.g. 3 and 9.
		finishBtn.setText(getString(R.string.topic_image_grid_finish, selectedList.size(), MAX_PIC));
	}

	/**
	 * 回到打开选图的发帖页（已在任务栈中，经 onNewIntent 收到全部已选图片）
	 */
	private void backToRelease() {
		// Only from equal to "ask" returns to AskReleaseActivity; any other value, null included,
		// goes to ReleaseActivity.
		Class<?> cls = "ask".equals(from) ? AskReleaseActivity.class : ReleaseActivity.class;
		Intent intent = new Intent(this, cls);
		intent.putExtra("dataList", selectedList);
		// CLEAR_TOP with SINGLE_TOP removes the pages stacked above the existing posting page and
		// delivers this intent to its onNewIntent instead of building a new instance, so the text
		// and other input on that page survive.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	private class GridAdapter extends BaseAdapter {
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
				convertView = LayoutInflater.from(ImageGridActivity.this).inflate(R.layout.topic_image_grid_item,
						parent, false);
			}
			ImageItem item = dataList.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			// Views are recycled, so both the thumbnail and the overlay visibility are set on
			// every call; otherwise a cell could keep the previous row's tick.
			ImageManager.from(ImageGridActivity.this).displayImage(image, item.thumbnailPath,
					R.drawable.tt_default_album_grid_image);
			convertView.findViewById(R.id.topic_image_grid_selected).setVisibility(
					item.isSelected ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
