// Stand-in for the cmgame mini-game platform SDK's "more games" page (not served by any registry):
// the platform's game list (GameView) in a scrolling page.
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;

import com.cmcm.cmgame.GameView;

public class MoreGameActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MoreGameActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        GameView gameView = new GameView(this);
        scroll.addView(gameView);
        setContentView(scroll);
        gameView.inflate(this);
    }
}
