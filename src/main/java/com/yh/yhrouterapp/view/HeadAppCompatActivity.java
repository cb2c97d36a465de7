/*
 * Base activity for screens with a shared header made of a title and left and right buttons,
 * looked up from the layout by setupHead. Each enable overload makes a button enabled and visible
 * and attaches a click listener. Some overloads also set text and a left-side icon, and the int-id
 * versions resolve a string resource and delegate to the String versions. setupHead must run after
 * setContentView and before any other method here, because every one of them uses the fields it
 * sets. The buttons are protected so subclasses can keep a reference, as GuestNetworkActivity does
 * with rightButton.
 */
package com.yh.yhrouterapp.view;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yh.yhrouterapp.R;

public class HeadAppCompatActivity extends AppCompatActivity {
    private TextView title;
    protected Button leftButton;
    protected Button rightButton;
    /**
     * Takes the activity rather than a view, so it finds the header ids in that activity's current
     * content.
     */
    protected void setupHead(Activity rootView) {
        title = rootView.findViewById(R.id.header_title);
        leftButton = rootView.findViewById(R.id.header_left_button);
        rightButton = rootView.findViewById(R.id.header_right_button);
    }

    protected void setHeaderTitle(String title) {
        this.title.setText(title);
    }
    protected void setHeaderTitle(int stringId) {
        title.setText(getString(stringId));
    }

    /**
     * The left button finishes the given activity on click, acting as back; its text and icon stay
     * as the layout defines them.
     */
    protected void enableLeftButton(final Activity activity) {
        enableLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
    protected void enableLeftButton(int stringId, int resId, View.OnClickListener onClickListener) {
        enableLeftButton(getString(stringId), resId, onClickListener);
    }
    protected void enableLeftButton(String title, int resId, View.OnClickListener onClickListener) {
        leftButton.setEnabled(true);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(title);
        // The drawable is placed on the left at its intrinsic size, and the top, right and bottom
        // drawables are cleared.
        leftButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);
        leftButton.setOnClickListener(onClickListener);
    }
    protected void enableLeftButton(int stringId, View.OnClickListener onClickListener) {
        enableLeftButton(getString(stringId), onClickListener);
    }
    protected void enableLeftButton(String title, View.OnClickListener onClickListener) {
        leftButton.setEnabled(true);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(title);
        leftButton.setOnClickListener(onClickListener);
    }
    /**
     * Leaves the button's text and icon as they are and only enables it, shows it and sets the
     * listener.
     */
    protected void enableLeftButton(View.OnClickListener onClickListener) {
        leftButton.setEnabled(true);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(onClickListener);
    }

    protected void enableRightButton(int stringId, int resId, View.OnClickListener onClickListener) {
        enableRightButton(getString(stringId), resId, onClickListener);
    }
    protected void enableRightButton(String title, int resId, View.OnClickListener onClickListener) {
        rightButton.setEnabled(true);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(title);
        // Same placement as the left button: the drawable sits on the left at its intrinsic size
        // and the other sides are cleared.
        rightButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);
        rightButton.setOnClickListener(onClickListener);
    }
    protected void enableRightButton(int stringId, View.OnClickListener onClickListener) {
        enableRightButton(getString(stringId), onClickListener);
    }
    protected void enableRightButton(String title, View.OnClickListener onClickListener) {
        rightButton.setEnabled(true);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(title);
        rightButton.setOnClickListener(onClickListener);
    }
    /**
     * Used by GuestNetworkActivity to make the right button its submit action without changing its
     * text.
     */
    protected void enableRightButton(View.OnClickListener onClickListener) {
        rightButton.setEnabled(true);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(onClickListener);
    }
}
