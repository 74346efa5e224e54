/*
 * Keeps the guide's indicator dots in step with the gallery by selecting the dot at each newly
 * selected position. A cleared selection changes nothing.
 */
package com.zenreria.meiliao.ui;

import android.view.View;
import android.widget.AdapterView;

final class GuideItemSelectedListener implements AdapterView.OnItemSelectedListener {

    private GuideActivity activity;

    GuideItemSelectedListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view,
            int position, long id) {
        activity.selectDot(position);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
