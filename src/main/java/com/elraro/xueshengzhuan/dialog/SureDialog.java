/*
 * Shows a centred confirm dialog in one of two layouts chosen by mType: 1 gives a single confirm
 * area, and any other value gives cancel and confirm buttons. The constructors only store the
 * texts, the optional styled amount and avatar URL, and the callback; onCreate picks the layout,
 * sizes the window and binds everything. Each button dismisses first and then reports to the
 * OnClickCallBack the caller supplied.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.DisplayUtil;

public class SureDialog extends BaseDialog {

    private Context mContext;
    /**
     * Total horizontal margin, in dp, taken off the screen width to size the dialog.
     */
    private int sideMarginDp = 80;
    OnClickCallBack mOnClickCallBack;
    String mTitle;
    String mMsg;
    String mBtnText;
    String mBtnCancelText;
    int mType;
    String mHeadUrl;

    /**
     * Styled amount used only when mMsg is empty; only the first constructor sets it.
     */
    SpannableString spsMsg;

    /**
     * Amount variant: the spannable is shown with 元 appended, in green, centred, with a font
     * loaded from assets.
     */
    public SureDialog(Context mContext, String mTitle, SpannableString spsMsg, String mBtnText, String mBtnCancelText, int mType, OnClickCallBack mOnClickCallBack) {
        super(mContext, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.mContext = mContext;
        this.mOnClickCallBack = mOnClickCallBack;
        this.mTitle = mTitle;
        this.spsMsg = spsMsg;
        this.mBtnText = mBtnText;
        this.mBtnCancelText = mBtnCancelText;
        this.mType = mType;
    }

    public SureDialog(Context mContext, String mTitle, String mMsg, String mBtnText, String mBtnCancelText, int mType, OnClickCallBack mOnClickCallBack) {
        super(mContext, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.mContext = mContext;
        this.mOnClickCallBack = mOnClickCallBack;
        this.mTitle = mTitle;
        this.mMsg = mMsg;
        this.mBtnText = mBtnText;
        this.mBtnCancelText = mBtnCancelText;
        this.mType = mType;
    }

    /**
     * Only constructor that sets mHeadUrl; the avatar is shown only when mType is 1.
     */
    public SureDialog(Context mContext, String mTitle, String mMsg, String mBtnText, String mBtnCancelText, int mType, String mHeadUrl, OnClickCallBack mOnClickCallBack) {
        super(mContext, R.style.MyDialogStyleBottom);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.mContext = mContext;
        this.mOnClickCallBack = mOnClickCallBack;
        this.mTitle = mTitle;
        this.mMsg = mMsg;
        this.mBtnText = mBtnText;
        this.mBtnCancelText = mBtnCancelText;
        this.mType = mType;
        this.mHeadUrl = mHeadUrl;
    }

    /**
     * Left empty because onCreate builds the content view itself, and no constructor calls
     * initXml.
     */
    @Override
    protected void initView(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen first because every later findViewById looks into this content
        // view.
        if (mType == 1) {
            setContentView(R.layout.notitledialog);
        } else {
            setContentView(R.layout.notitledialog2);
        }

        Window dialogWindow = this.getWindow();
        // Without a window, the method returns before binding any text or listener.
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is the screen width minus sideMarginDp converted by DisplayUtil.dp2px.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(sideMarginDp);
        dialogWindow.setAttributes(lp);

        //头顶文本标题
        TextView txt_dialogTitle = (TextView) findViewById(R.id.txt_dialogTitle);
        TextView txt_Dialogmsg = (TextView) findViewById(R.id.txt_Dialogmsg);
        // A non-empty plain message wins over the spannable; if both are empty, the layout's
        // default text stays.
        if (!TextUtils.isEmpty(mMsg)) {
            txt_Dialogmsg.setText(mMsg);
        } else if (spsMsg != null) {
            txt_Dialogmsg.setText(spsMsg);
            txt_Dialogmsg.append("元");
            txt_Dialogmsg.setTextColor(getContext().getResources().getColor(R.color.green_1_1));
            txt_Dialogmsg.setGravity(Gravity.CENTER);
            AssetManager mgr = mContext.getAssets();//得到AssetManager
            // Loads the font from the app's assets each time the dialog is created.
            Typeface tf = Typeface.createFromAsset(mgr, "fonts/BebasNeue.ttf");//根据路径得到Typeface
            txt_Dialogmsg.setTypeface(tf);
        }

        if (!TextUtils.isEmpty(mTitle)) {
            txt_dialogTitle.setVisibility(View.VISIBLE);
            txt_dialogTitle.setText(mTitle);
        } else {
            txt_dialogTitle.setVisibility(View.GONE);
        }

        //自己单个确定按钮
        if (mType == 1) {
            // An empty mBtnText keeps the layout's label.
            if (!TextUtils.isEmpty(mBtnText)) {
                TextView txt_iKnow = (TextView) findViewById(R.id.txt_iKnow);
                txt_iKnow.setText(mBtnText);
            }
            LinearLayout ll_dialogKnow = (LinearLayout) findViewById(R.id.ll_dialogKnow);
            ll_dialogKnow.setOnClickListener(v -> {
                // The dialog is dismissed before the callback runs, so the callback acts on a
                // dialog that is already closing.
                SureDialog.this.dismiss();
                if (mOnClickCallBack != null) {
                    mOnClickCallBack.onSure();
                }
            });
            //显示头像
            if (!TextUtils.isEmpty(mHeadUrl)) {
                ImageView imgHeader = (ImageView) findViewById(R.id.imgHeader);
                imgHeader.setVisibility(View.VISIBLE);

                // Glide loads the avatar URL into the image view made visible just above.
                Glide.with(getContext()).load(mHeadUrl).into(imgHeader);
            }
        }
        //自带取消和确定按钮
        else {
            //取消
            Button btnNoTitleDialogCencel = (Button) findViewById(R.id.btnNoTitleDialogCencel);
            // An empty cancel text keeps the button's layout label.
            if (!TextUtils.isEmpty(mBtnCancelText)) {
                btnNoTitleDialogCencel.setText(mBtnCancelText);
            }
            btnNoTitleDialogCencel.setOnClickListener(v -> {
                SureDialog.this.dismiss();
                if (mOnClickCallBack != null) {
                    mOnClickCallBack.onCancel();
                }
            });

            //确定
            Button btnNoTitleDialogOk = (Button) findViewById(R.id.btnNoTitleDialogOk);
            if (!TextUtils.isEmpty(mBtnText)) {
                btnNoTitleDialogOk.setText(mBtnText);
            }
            btnNoTitleDialogOk.setOnClickListener(v -> {
                SureDialog.this.dismiss();
                if(mOnClickCallBack != null){
                    mOnClickCallBack.onSure();
                }
            });
        }
    }


    /**
     * onCancel fires only from the two-button layout; onSure fires from either layout.
     */
    public interface OnClickCallBack {
        void onCancel();

        void onSure();
    }
}
