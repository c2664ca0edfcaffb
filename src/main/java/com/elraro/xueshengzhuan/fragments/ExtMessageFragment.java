/*
 * Dialog shown on leaving the app, showing today's earnings and how far they are from the next
 * withdrawal threshold. initView wires a cancel button that notifies ExtListener, a close icon and
 * an OK button. It then calls initWenAn to build title and button-text pairs, and one pair is
 * picked at random for the title and the OK text.
 */
package com.elraro.xueshengzhuan.fragments;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.ActXHJ;
import com.elraro.xueshengzhuan.MeiRiHongBaoActivity;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.dialog.BaseDialog;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.ArrayList;
import java.util.List;

public class ExtMessageFragment extends BaseDialog {

    private ExtListener extListener;
    private List<SuiJiWenAn> suiJiWenAnList = new ArrayList<>();
    private boolean isXinShou = false;
    /**
     * Amount formatted through Tool.getJifen; the two-argument constructor leaves it 0, which
     * selects the first threshold message.
     */
    private long todayEarnMoney = 0;

    public ExtMessageFragment(Context context, long earnMoney, ExtListener extListener) {
        super(context, R.style.MyDialogStyleBottom);
        this.extListener = extListener;
        todayEarnMoney = earnMoney;
        initXml(R.layout.shape_ext_message);
    }


    public ExtMessageFragment(Context context, ExtListener extListener) {
        super(context, R.style.MyDialogStyleBottom);
        this.extListener = extListener;
        initXml(R.layout.shape_ext_message);
    }

    public void setIsXinShou(boolean enable) {
        this.isXinShou = enable;
    }

    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dialog width is the screen width minus 80dp; height wraps the content.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(80.0F);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    protected void initView(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvToast = (TextView) view.findViewById(R.id.tvToast);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        ImageView ivCloseDialog = (ImageView) view.findViewById(R.id.ivCloseDialog);
        tvToast.setText("是否退出学生赚");
        TextView tvOk = (TextView) view.findViewById(R.id.tvOk);

        // Cancel dismisses and then calls onClose; the close icon below only dismisses, with no
        // callback.
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (extListener != null) {
                extListener.onClose();
            }
        });

        ivCloseDialog.setOnClickListener(v -> {
            dismiss();
        });

        tvOk.setOnClickListener(v -> {
            dismiss();
            // The action depends on the button's current text, set by the random pick below. With
            // the single entry from initWenAn the text is 继续赚钱, which matches no case, so a tap
            // only dismisses.
            switch (tvOk.getText().toString()) {
                case "开始赚钱":
                    Intent intent = new Intent(getContext(), ActXHJ.class);
                    intent.putExtra("loadurl", "http://host.example/ssz/ssz_activity/index.html");
                    mContext.startActivity(intent);

                    break;
                case "抢红包":
                    Intent hongbaoI = new Intent(getContext(), MeiRiHongBaoActivity.class);
                    mContext.startActivity(hongbaoI);

                    break;
            }
        });

        //根据赚钱的数量刷新内容

        initWenAn();
        if (suiJiWenAnList != null && suiJiWenAnList.size() > 0) {

            // Math.random() is in [0,1), so the truncated index runs from 0 to size-1; with one
            // entry it is always 0.
            double v = Math.random() * suiJiWenAnList.size();
            int i = (int) (v);
            if (i <= suiJiWenAnList.size() - 1) {
                SuiJiWenAn suiJiWenAn = suiJiWenAnList.get(i);
                // Html.fromHtml renders the font color and br tags in the title.
                tvTitle.setText(Html.fromHtml(suiJiWenAn.getTitle()));
                tvOk.setText(suiJiWenAn.getOkContent());
            }


        }
    }


    private void initWenAn() {
        suiJiWenAnList.clear();

        String jiFenStr = Tool.getJifen(todayEarnMoney, 2, false);
        String defaultContent;

        // The thresholds give the amount still needed for the next withdrawal level: 30 gives
        // 100-30=70 toward the 1-yuan text, 1500 gives 500 toward the 20-yuan text, and 2000 or
        // more gives the plain exit question.
        if (todayEarnMoney < 100) {
            defaultContent = "再赚" + Tool.getJifen(100 - todayEarnMoney, 2, true) + "就可以提现1元啦~";
        } else if (todayEarnMoney < 2000) {
            defaultContent = "再赚" + Tool.getJifen(2000 - todayEarnMoney, 2, true) + "就可以提现20元啦~";
        } else {
            defaultContent = "是否退出学生赚APP？";
        }

        // Only this entry is added, so the random choice in initView always uses it.
        suiJiWenAnList.add(new SuiJiWenAn("今天总共赚了<font color='#F9563C'>" + jiFenStr + "元，</font><br>" + defaultContent, "继续赚钱"));

    }

    public static class SuiJiWenAn {
        private String title;
        private String okContent;

        public SuiJiWenAn(String title, String okContent) {
            this.title = title;
            this.okContent = okContent;
        }

        public String getTitle() {
            return title;
        }

        public String getOkContent() {
            return okContent;
        }
    }

    public interface ExtListener {
        void onClose();
    }
}
