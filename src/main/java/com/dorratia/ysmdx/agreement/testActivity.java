/*
 * Activity that only sets the activity_test layout when it is created.
 */
package com.dorratia.ysmdx.agreement;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorratia.ysmdx.R;

public class testActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

}
