// Stand-in for the cmgame mini-game platform SDK's game screen (not served by any registry): a
// blank game page (name, reward-video / interaction-ad / exit buttons, banner at the bottom) that
// drives the app's own com.cmcm.cmgame.ad.ttad.TTAdManager as the real game page would, and
// reports to its ReportCallback when it opens and, on close, the seconds it was open.
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.ad.ttad.TTAdManager;
import com.cmcm.cmgame.ad.ttad.TTAdUtils;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.callback.ReportCallback;

public class H5GameActivity extends Activity {
    private static final String EXTRA_GAME_INFO = "cmgame_game_info";
    private static ReportCallback sNextReportCallback;

    private GameInfo mGameInfo;
    private ReportCallback mReportCallback;
    private TTAdManager mAdManager;
    private TextView mStatusView;
    private long mOpenedAt;
    private boolean mClearTTRewardFlag;

    public static void showGameWithGameInfo(Context context, GameInfo gameInfo, ReportCallback callback) {
        sNextReportCallback = callback;
        Intent intent = new Intent(context, H5GameActivity.class);
        intent.putExtra(EXTRA_GAME_INFO, gameInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public boolean getClearTTRewardFlag() {
        return mClearTTRewardFlag;
    }

    public void setClearTTRewardFlag(boolean clear) {
        mClearTTRewardFlag = clear;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGameInfo = (GameInfo) getIntent().getSerializableExtra(EXTRA_GAME_INFO);
        mReportCallback = sNextReportCallback;
        sNextReportCallback = null;
        if (mGameInfo == null) {
            finish();
            return;
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(this);
        title.setText(mGameInfo.getName());
        title.setTextSize(20);
        page.addView(title);
        mStatusView = new TextView(this);
        mStatusView.setText("游戏中");
        page.addView(mStatusView);
        page.addView(button("看视频领奖励", v -> mAdManager.showRewardAd(mRewardAdListener)));
        page.addView(button("插屏广告", v -> mAdManager.showInteractionAd()));
        page.addView(button("退出游戏", v -> finish()));
        FrameLayout interactionContainer = new FrameLayout(this);
        interactionContainer.setVisibility(View.GONE);
        page.addView(interactionContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, 1f));
        FrameLayout bannerContainer = new FrameLayout(this);
        page.addView(bannerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(page);

        mAdManager = new TTAdManager(this, mGameInfo, bannerContainer, interactionContainer);
        mAdManager.loadRewardAd();
        mAdManager.loadBannerAd();
        mAdManager.loadInteractionAd();

        mOpenedAt = SystemClock.elapsedRealtime();
        if (mReportCallback != null) {
            mReportCallback.onGameOpen(mGameInfo);
        }
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private final RewardAdListener mRewardAdListener = new RewardAdListener() {
        @Override
        public void onAdShow() {
            mStatusView.setText("广告播放中");
        }

        @Override
        public void onAdError() {
            mStatusView.setText("广告出错");
        }

        @Override
        public void onAdPlayComplete() {
            mStatusView.setText("已获得奖励");
        }

        @Override
        public void onAdClose() {
            mStatusView.setText("游戏中");
        }

        @Override
        public void onSkippedVideo() {
            mStatusView.setText("广告已跳过，未获得奖励");
        }
    };

    /** Leaving the game closes a reward video it left open; that video's reward is cleared. */
    @Override
    public void finish() {
        if (mAdManager != null && TTAdUtils.closeActivities(getApplication(), TTAdUtils.getRewardActivities())) {
            setClearTTRewardFlag(true);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdManager == null) {
            return;
        }
        mAdManager.release();
        if (mReportCallback != null) {
            int seconds = (int) ((SystemClock.elapsedRealtime() - mOpenedAt) / 1000);
            mReportCallback.onGameExit(mGameInfo, seconds);
        }
    }
}
