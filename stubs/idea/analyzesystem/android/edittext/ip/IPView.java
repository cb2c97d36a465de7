/*
 * Stand-in for the IPView input widget, which no registry here serves: a one-line field that
 * takes only digits and dots. Only the constructors that the app calls.
 */
package idea.analyzesystem.android.edittext.ip;

import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

public class IPView extends EditText {
    public IPView(Context context) {
        this(context, null);
    }

    public IPView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public IPView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
        setKeyListener(DigitsKeyListener.getInstance("0123456789."));
    }
}
