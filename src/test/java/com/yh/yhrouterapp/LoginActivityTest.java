package com.yh.yhrouterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends RouterTestCase {

    @Test
    public void showsTheLoginForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText username = activity.findViewById(R.id.et_username);
        assertNotNull(activity.findViewById(R.id.et_password));
        assertEquals("", username.getText().toString());
    }
}
