/*
 * Opens the image grid for an album tapped in PickPhotoActivity's list, then closes the picker. It
 * reads the tapped entry from the activity's dataList and forwards its images, bucket name, the
 * activity's from value and any extra bundle to ImageGridActivity.
 */
package com.yc.ai.topic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.yc.ai.topic.entity.ImageItem;

import java.io.Serializable;
import java.util.List;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final Bundle bundle;
    final PickPhotoActivity activity;

    ItemClickListener(PickPhotoActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The list's runtime type must implement Serializable, or the cast on the next putExtra
        // throws ClassCastException.
        List<ImageItem> imageList = this.activity.dataList.get(position).imageList;
        Intent intent = new Intent(this.activity, ImageGridActivity.class);
        intent.putExtra("imagelist", (Serializable) imageList);
        intent.putExtra("from", this.activity.from);
        // Bundle extras are merged after imagelist and from, so same-named keys in the bundle
        // replace those two values; name is put afterwards and so always wins.
        if (this.bundle != null) {
            intent.putExtras(this.bundle);
        }
        intent.putExtra("name", this.activity.dataList.get(position).bucketName);
        this.activity.startActivity(intent);
        // Finishing here takes the picker off the back stack, so Back from the grid skips it.
        this.activity.finish();
        NBSEventTraceEngine.onItemClickExit(view, position);
    }
}
