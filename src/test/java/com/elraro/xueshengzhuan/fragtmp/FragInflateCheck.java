package com.elraro.xueshengzhuan.fragtmp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FragInflateCheck {
    @Test
    public void inflateAll() throws Exception {
        Activity a = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).get();
        a.setTheme(com.elraro.xueshengzhuan.R.style.AppTheme);
        String[] names = {"dialog_bindphone_success","dialog_guanzhu_wx","dialog_share_currency","dialog_canopennewred","dialog_cannotopennewred","dialog_version_check","dialog_confirm_canceltask","dialog_day_sign","loading_dialog","loading_dialog2","dialog_jietutask_ing","layout_progress","dialog_download_pro","dialog_exc_wuyuan_suc","dialog_exchangegolden","dialog_getmeirihongbaojl","dialog_getpoint","dialog_yiyuanhongbao","dialog_receiver_gold","dialog_playgame_guide","dialog_input_text","dialog_install_market","dialog_invite_fragment_share","dialog_upload_jietutask_suc","dialog_meirihongbao","dialog_multifunc","dialog_open_baoxiang","dialog_protocal","dialog_rankingrule","item_ranking_rule","dialog_scan_examples","dialog_setselphone","dialog_share","dialog_share_task","dialog_jietutask_shenheing","dialog_adin","dialog_weijiaadin","notitledialog","notitledialog2","dialog_withdrawal_one","dialog_with_exchange","qmsdk_fragment_common_list","qmsdk_view_empty_header","qmsdk_view_recycler_loadmore","shape_ext_message","fragment_anouncement","fragment_email","fragment_jinxingzhong_list","fragment_highdeeptask","fragment_minigame_ranking","fragment_of_income","view_adapter_foot","dialog_upload_jietu","fragment_shareandgame","fragment_game","fragment_game_category","fragment_highdeeptasks","fragment_zqzx","fragment_invite_friend","item_share_rule","fragment_common_list","fragment_ranking_header","fragment_red_envelopes","fragment_fasttask","view_deeptask_header","activity_task_layout","activity_withdrawal_layout","fragment_home","fragment_personal","item_mine_func","item_home_menu","item_fragment_home_download_task","item_fragment_gameing_easy","item_gameing","item_weijia_sign"};
        StringBuilder fails = new StringBuilder();
        for (String n : names) {
            int id = a.getResources().getIdentifier(n, "layout", a.getPackageName());
            try {
                LayoutInflater.from(a).inflate(id, new FrameLayout(a), false);
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                fails.append(n).append(": ").append(t).append(" <- ").append(c).append('\n');
            }
        }
        System.out.println("FRAGCHECK\n" + fails + "FRAGCHECK-END");
    }
}
