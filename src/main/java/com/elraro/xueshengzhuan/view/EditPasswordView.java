package com.elraro.xueshengzhuan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;

/**
 * 密码输入框：右侧“显示/隐藏”切换明文。提示文字取android:hint。
 */
public class EditPasswordView extends LinearLayout {

    private EditText mEtPassword;
    private TextView mTvToggle;
    private boolean mShowPassword = false;

    public EditPasswordView(Context context) {
        this(context, null);
    }

    public EditPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_edit_password, this, true);
        mEtPassword = findViewById(R.id.et_password);
        mTvToggle = findViewById(R.id.tv_password_toggle);

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence hint = a.getText(0);
        a.recycle();
        if (hint != null) {
            mEtPassword.setHint(hint);
        }

        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mTvToggle.setOnClickListener(v -> {
            mShowPassword = !mShowPassword;
            mEtPassword.setTransformationMethod(mShowPassword
                    ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            mEtPassword.setSelection(mEtPassword.getText().length());
            mTvToggle.setText(mShowPassword ? R.string.beans_password_hide : R.string.beans_password_show);
        });
    }

    /**
     * @return 去掉首尾空格的密码
     */
    public String getPassword() {
        return mEtPassword.getText().toString().trim();
    }
}
