package com.jalleza.android.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.jalleza.android.R;
import com.jalleza.android.tags.TagReadActivity;
import com.jalleza.common.content.IntentHelper;
import com.jalleza.common.widget.ToastHelper;

public class MainActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getName();

    /**
     * Counts logo taps. It is not saved, so it restarts at zero when the activity is recreated.
     */
    private int developerCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Menu: Settings
        if (R.id.menu_main_settings == id) {
            SettingsActivity.start(this);
        }
        // Menu: About
        else if (R.id.menu_main_about == id) {
            AboutActivity.start(this);
        }
        // Menu: Store
        else if (R.id.menu_main_store == id) {
            String url = getString(R.string.url_store);
            // Passes false where WebsiteActivity passes the reuse-browser setting.
            startActivity(IntentHelper.viewUrl(this, url, false));
        }
        // Menu: Barcode
        else if(R.id.menu_main_barcode == id) {
            TagReadActivity.startBarcode(this);
        }
        else {
            // Unhandled items go to the base class, which handles Home/Up.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    public void imageViewJalleZaOnClick(View view) {
        developerCounter++;

        // Taps one to four show the help toast. The fifth enables developer mode and resets the
        // count, so taps 6 to 9 show help again.
        if (developerCounter < 5) {
            ToastHelper.showToast(this, getString(R.string.activity_main_toast_help), Toast.LENGTH_LONG, Gravity.CENTER);
        } else {
            developerCounter = 0;
            getSettings().setDeveloperMode(true);
            ToastHelper.showToast(this, getString(R.string.activity_main_toast_developer), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

}
