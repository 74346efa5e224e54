/*
 * Feeds guide pages to a Gallery from a fixed array of drawable ids. The constructor creates one
 * indicator dot per image, so the dot count always equals getCount.
 */
package com.zenreria.meiliao.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zenreria.meiliao.R;

final class GuideImageAdapter extends BaseAdapter {

    private Context context;

    private GuideActivity activity;

    /**
     * Each entry is one page and one dot; adding drawables here grows both together.
     */
    private Integer[] images = { R.drawable.yd_3 };

    public GuideImageAdapter(GuideActivity guideActivity, Context context) {
        this.activity = guideActivity;
        this.context = context;
        GuideActivity.createDots(activity, images.length);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // Each item is its own position, and no image data is returned through getItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call, because convertView is never reused.
        ImageView image = new ImageView(context);
        image.setImageResource(images[position]);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
                Gallery.LayoutParams.WRAP_CONTENT));

        return image;
    }

}
