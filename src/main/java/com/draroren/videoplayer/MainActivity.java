package com.draroren.videoplayer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.draroren.videoplayer.allformat.utils.ToolBarMode;

/**
 * The launcher activity: hosts HomeFragment, whose options menu shows in the action bar.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, new HomeFragment()).commit();
        }
    }

    /**
     * Back first leaves multi-select or search in the fragment; from its main toolbar it leaves
     * the app.
     */
    @Override
    public void onBackPressed() {
        HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.main_container);
        boolean wasMain = fragment.toolBarMode == ToolBarMode.Main;
        ((OnBackPressed) fragment).onBackPressed();
        if (wasMain) {
            super.onBackPressed();
        }
    }
}
