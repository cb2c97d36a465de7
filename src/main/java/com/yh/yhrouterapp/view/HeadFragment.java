/*
 * Gives fragments the same header helpers as HeadAppCompatActivity. setupHead takes the root view
 * that holds the header, because a fragment has no content of its own to search. The buttons here
 * are private, so subclasses reach them only through these methods. There is no overload that
 * finishes the host. setupHead must be called before any title or button method, since they all
 * use the fields it sets.
 */
package com.yh.yhrouterapp.view;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yh.yhrouterapp.R;

public class HeadFragment extends Fragment {
    private TextView title;
    private Button leftButton;
    private Button rightButton;

    protected void setupHead(View rootView) {
        title = rootView.findViewById(R.id.header_title);
        leftButton = rootView.findViewById(R.id.header_left_button);
        rightButton = rootView.findViewById(R.id.header_right_button);
    }

    protected void setTitle(String title) {
        this.title.setText(title);
    }
    /**
     * Fragment.getString resolves through the host, so the fragment must be attached when this is
     * called.
     */
    protected void setTitle(int stringId) {
        title.setText(getString(stringId));
    }

    protected void enableLeftButton(int stringId, int resId, View.OnClickListener onClickListener) {
        enableLeftButton(getString(stringId), resId, onClickListener);
    }
    protected void enableLeftButton(String title, int resId, View.OnClickListener onClickListener) {
        leftButton.setEnabled(true);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(title);
        // The icon is placed on the left at its intrinsic size, and the other three sides are
        // cleared.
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
     * Leaves the button's text and icon unchanged.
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
     * Leaves the button's text and icon unchanged; only the enabled state, visibility and listener
     * are set.
     */
    protected void enableRightButton(View.OnClickListener onClickListener) {
        rightButton.setEnabled(true);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(onClickListener);
    }
}
