// Stand-in for the xianwan ad-wall SDK's ad page (not served by any registry): a blank page that
// shows, as plain text, the ad id and user id it was opened for.
package com.xianwan.sdklibrary.helper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class XWADPageActivity extends Activity {
    static final String EXTRA_UID = "xw_uid";
    static final String EXTRA_AD_ID = "xw_advert_id";
    static final String EXTRA_PAGE_TYPE = "xw_page_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText("闲玩广告页\n广告ID: " + getIntent().getStringExtra(EXTRA_AD_ID)
                + "\n用户ID: " + getIntent().getStringExtra(EXTRA_UID)
                + "\n页面类型: " + getIntent().getIntExtra(EXTRA_PAGE_TYPE, 0));
        setContentView(text);
    }
}
