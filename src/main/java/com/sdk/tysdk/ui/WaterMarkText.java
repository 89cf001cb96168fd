package com.sdk.tysdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/* Watermark label of the pay page (text and look come from the layout). */
public class WaterMarkText extends TextView {
    public WaterMarkText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
