/*
 * Abstract LinearLayout base that only forwards the XML constructor and gives subclasses an
 * initialized flag.
 */
package com.zenreria.meiliao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseLinearLayout extends LinearLayout {
    
    protected boolean initialized = false;

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
