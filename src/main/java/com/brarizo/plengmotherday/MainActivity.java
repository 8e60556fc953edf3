/*
 * Hosts the song screen by adding one PlayerFragment over the whole content area, and only on a
 * fresh start. After recreation the fragment manager restores the existing fragment, so a second
 * copy is never stacked on top.
 */
package com.brarizo.plengmotherday;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.brarizo.plengmotherday.fragment.PlayerFragment;

/**
 * Launcher activity: shows the song screen.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PlayerFragment())
                    .commit();
        }
    }
}
