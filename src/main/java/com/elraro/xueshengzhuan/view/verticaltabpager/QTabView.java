package com.elraro.xueshengzhuan.view.verticaltabpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 竖向标签栏的一个标签：可选图标加标题，选中时切换文字颜色和图标，右上角可显示角标数字
 */
public class QTabView extends TabView {

    private final Context mContext;
    private final TextView mTitleView;
    private final TextView mBadgeView;
    private TabIcon mTabIcon;
    private TabTitle mTabTitle;
    private boolean mChecked;

    public QTabView(Context context) {
        super(context);
        mContext = context;
        int padding = dp2px(10);
        setPadding(padding, padding, padding, padding);
        setMinimumHeight(dp2px(48));

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setCompoundDrawablePadding(dp2px(4));
        addView(mTitleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mBadgeView = new TextView(context);
        mBadgeView.setTextColor(Color.WHITE);
        mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        mBadgeView.setGravity(Gravity.CENTER);
        mBadgeView.setMinWidth(dp2px(14));
        mBadgeView.setPadding(dp2px(3), 0, dp2px(3), 0);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(0xFFFA3A50);
        badgeBg.setCornerRadius(dp2px(7));
        mBadgeView.setBackground(badgeBg);
        mBadgeView.setVisibility(GONE);
        addView(mBadgeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                dp2px(14), Gravity.TOP | Gravity.END));

        mTabTitle = new TabTitle.Builder(context).build();
        refreshViews();
    }

    public QTabView setIcon(TabIcon icon) {
        mTabIcon = icon;
        refreshViews();
        return this;
    }

    public QTabView setTitle(TabTitle title) {
        if (title != null) {
            mTabTitle = title;
        }
        refreshViews();
        return this;
    }

    /**
     * @param badge 大于0时显示数字（超过99显示99+），否则隐藏
     */
    @Override
    public QTabView setBadge(int badge) {
        if (badge > 0) {
            mBadgeView.setText(badge > 99 ? "99+" : String.valueOf(badge));
            mBadgeView.setVisibility(VISIBLE);
        } else {
            mBadgeView.setVisibility(GONE);
        }
        return this;
    }

    private void refreshViews() {
        mTitleView.setText(mTabTitle.content);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTitle.textSize);
        mTitleView.setTextColor(mChecked ? mTabTitle.colorSelected : mTabTitle.colorNormal);
        if (mTabIcon != null) {
            int res = mChecked ? mTabIcon.selectedIcon : mTabIcon.normalIcon;
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
        } else {
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        setSelected(checked);
        refreshViews();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * 标签图标：选中和未选中的图片资源
     */
    public static class TabIcon {
        final int selectedIcon;
        final int normalIcon;

        public TabIcon(int selectedIcon, int normalIcon) {
            this.selectedIcon = selectedIcon;
            this.normalIcon = normalIcon;
        }
    }

    /**
     * 标签标题：文字、选中/未选中颜色和字号
     */
    public static class TabTitle {
        final String content;
        final int colorSelected;
        final int colorNormal;
        final int textSize;

        private TabTitle(Builder builder) {
            this.content = builder.content;
            this.colorSelected = builder.colorSelected;
            this.colorNormal = builder.colorNormal;
            this.textSize = builder.textSize;
        }

        public static class Builder {
            private String content = "";
            private int colorSelected = 0xFFFA3A50;
            private int colorNormal = 0xFF333333;
            private int textSize = 14;

            public Builder(Context context) {
            }

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
