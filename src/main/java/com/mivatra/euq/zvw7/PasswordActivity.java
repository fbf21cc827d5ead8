package com.mivatra.euq.zvw7;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * The secret space's number code, stored under "number_secret_panel". Extra isUnlock checks the
 * stored code; isModify checks the old code and then sets a new one; otherwise a new code is set.
 * A new code is entered twice. RESULT_OK on success.
 */
public class PasswordActivity extends BaseActivity {

    public static final String KEY_PASSWORD = "number_secret_panel";
    public static final int PASSWORD_LENGTH = 4;

    /**
     * Steps: check the stored code, enter a new code, enter it again.
     */
    public static final int STEP_CHECK = 0;
    public static final int STEP_NEW = 1;
    public static final int STEP_CONFIRM = 2;

    @BindView(R.id.tvPasswordTitle)
    public TextView tvPasswordTitle;
    @BindView(R.id.etPassword)
    public EditText etPassword;

    public boolean isUnlock;
    public boolean isModify;
    public int step;
    public String firstCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        isUnlock = getIntent().getBooleanExtra("isUnlock", false);
        isModify = getIntent().getBooleanExtra("isModify", false);
        String stored = SPUtils.getInstance().getString(KEY_PASSWORD, "");
        // With no stored code there is nothing to check: a new one is set.
        if ((isUnlock || isModify) && !TextUtils.isEmpty(stored)) {
            setStep(STEP_CHECK);
        } else {
            setStep(STEP_NEW);
        }
    }

    public final void setStep(int newStep) {
        step = newStep;
        switch (step) {
            case STEP_CHECK:
                tvPasswordTitle.setText(isModify ? R.string.password_title_old : R.string.password_title_input);
                break;
            case STEP_NEW:
                tvPasswordTitle.setText(R.string.password_title_new);
                break;
            case STEP_CONFIRM:
                tvPasswordTitle.setText(R.string.password_title_again);
                break;
        }
        etPassword.setText("");
    }

    @OnClick({R.id.tvSure, R.id.ivPageBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSure:
                submit(etPassword.getText().toString());
                break;
            case R.id.ivPageBack:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
        }
    }

    /**
     * Takes one entry for the current step. A short or non-digit entry is refused.
     */
    public final void submit(String code) {
        if (code.length() < PASSWORD_LENGTH || !TextUtils.isDigitsOnly(code)) {
            ToastUtils.showShort(R.string.toast_password_short);
            return;
        }
        switch (step) {
            case STEP_CHECK:
                if (!code.equals(SPUtils.getInstance().getString(KEY_PASSWORD, ""))) {
                    ToastUtils.showShort(R.string.toast_password_wrong);
                    etPassword.setText("");
                    return;
                }
                if (isModify) {
                    setStep(STEP_NEW);
                } else {
                    succeed();
                }
                break;
            case STEP_NEW:
                firstCode = code;
                setStep(STEP_CONFIRM);
                break;
            case STEP_CONFIRM:
                if (!code.equals(firstCode)) {
                    ToastUtils.showShort(R.string.toast_password_mismatch);
                    firstCode = null;
                    setStep(STEP_NEW);
                    return;
                }
                SPUtils.getInstance().put(KEY_PASSWORD, code);
                ToastUtils.showShort(R.string.toast_password_saved);
                succeed();
                break;
        }
    }

    public final void succeed() {
        KeyboardUtils.hideSoftInput(this);
        setResult(RESULT_OK);
        finish();
    }
}
