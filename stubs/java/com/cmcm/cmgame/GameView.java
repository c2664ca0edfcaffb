// Stand-in for the cmgame mini-game platform SDK (not served by any registry): the game list view.
// inflate() lists the platform's games (icon through the app's IImageLoader, and name); a tap
// starts the game as CmGameSdk.startH5Game does.
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.gamedata.bean.GameInfo;

public class GameView extends LinearLayout {

    public GameView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void inflate(Activity activity) {
        removeAllViews();
        int iconSize = (int) (48 * activity.getResources().getDisplayMetrics().density);
        for (final GameInfo game : CmGameSdk.getGameInfoList()) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(iconSize / 4, iconSize / 4, iconSize / 4, iconSize / 4);
            ImageView icon = new ImageView(activity);
            row.addView(icon, new LayoutParams(iconSize, iconSize));
            if (CmGameSdk.getImageLoader() != null) {
                CmGameSdk.getImageLoader().loadImage(activity, game.getIconUrlSquare(), icon, 0);
            }
            TextView name = new TextView(activity);
            name.setText(game.getName());
            name.setPadding(iconSize / 4, 0, 0, 0);
            row.addView(name);
            row.setOnClickListener(v -> CmGameSdk.startH5Game(game));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
