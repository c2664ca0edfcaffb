package com.elraro.xueshengzhuan.util;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;

/**
 * 播放到账提示音（Tool.DownMP3下载到SDPATH的money_receive.mp3），文件不存在时不播放
 */
public class PlayVoiceUtil {

    public static void playVoice(Context context) {
        File mp3 = new File(Constants.SDPATH + "money_receive.mp3");
        if (!mp3.exists()) {
            return;
        }
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(mp3.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            MyLog.e("PlayVoiceUtil", e.getLocalizedMessage());
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
    }
}
