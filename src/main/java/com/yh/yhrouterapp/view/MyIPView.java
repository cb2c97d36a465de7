/*
 * Wraps the library's IPView input, passing each constructor's context, attributes and style
 * straight through, and declares a one-argument String setText whose body is empty.
 */
package com.yh.yhrouterapp.view;

import android.content.Context;
import android.util.AttributeSet;

import idea.analyzesystem.android.edittext.ip.IPView;

public class MyIPView extends IPView {
    public MyIPView(Context context) {
        super(context);
    }

    public MyIPView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyIPView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String text) {
        // text is ignored
    }
}
