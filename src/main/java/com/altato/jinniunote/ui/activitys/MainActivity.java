package com.altato.jinniunote.ui.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.altato.jinniunote.R;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.DetailActivity;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.utils.MyDialog;

/**
 * The main screen. It takes the splash screen's extras (Wang, wang_text, wang_url) and shows the
 * once-a-day ad, both through MyDialog, whose pages open in DetailActivity.
 */
public class MainActivity extends AppCompatActivity {
    private MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        myDialog = new MyDialog(findViewById(R.id.main_layout), this, this, "15", new DetailActivity());
        myDialog.getSerm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myDialog.getdestory();
    }
}
