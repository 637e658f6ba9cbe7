package sylanix.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.de.aligame.core.tv.models.TokenBean;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.ui.view.VerificationCodeView;

/**
 * Pay later (先用后付) for the checkout (ConsumeActivity, with the consume token) and the loan screen
 * (LoanActivity, without one): the service agreement, the SMS code that confirms the user, and
 * opening or closing the loan service on the pay platform. Every outcome goes to a listener.
 */
public class ConsumeLoanController {

    /** The SMS code check: sending the code, then checking what the user keyed in. */
    public interface LoanListener {
        void onAuthExpired();

        /** The code could not be sent. */
        void onError(String code, String msg);

        /** The code was right: the user may pay later. */
        void onLoanEnabled();

        void onCheckPassed();

        /** The platform did not take the code. */
        void onCheckRejected(String code, String msg);

        /** The code could not be checked. */
        void onCheckError(String code, String msg);

        /** The user has no pay account to pay later with. */
        void onRejected(String code, String msg);
    }

    /** Opening the loan service. */
    public interface OpenLoanListener {
        void onAuthExpired();

        void onOpened(long amount);

        void onFailed(String code, String msg);

        void onRejected(String code, String msg);
    }

    /** Closing the loan service. */
    public interface CancelLoanListener {
        void onAuthExpired();

        void onCancelled();

        void onRejected(String code, String msg);

        void onError(String code, String msg);
    }

    private static final long RESEND_AFTER_MS = 60000L;

    private final String token;
    private final LoanListener listener;
    private final VerificationCodeView codeView;

    public ConsumeLoanController(Activity activity, String token, LoanListener listener, VerificationCodeView codeView) {
        this.token = token;
        this.listener = listener;
        this.codeView = codeView;
    }

    /** The agreement of the loan service; solid: the plain background of a screen opened from a charge. */
    public void showProtocolDialog(ProtocolDialog.Callback callback, Context context, boolean solid) {
        ProtocolDialog dialog = new ProtocolDialog(context, callback,
                ResourceUtil.getString(context, "ali_de_bd_string_loan_protocol_url"),
                ResourceUtil.getString(context, "ali_de_bd_string_loan_protocol_title"),
                ResourceUtil.getString(context, "ali_de_bd_string_loan_protocol_agree"));
        if (solid) {
            dialog.setBackgroundRes(ResourceUtil.getDrawableId(context, "ali_de_bd_bg_payment_solid"));
        }
        dialog.show();
    }

    /** Sends the SMS code; the code view then takes it, and a resend key press sends it again. */
    public void checkLoan() {
        TopServiceAccessor.AuthCodeSendCallback sent = new TopServiceAccessor.AuthCodeSendCallback() {
            @Override
            public void onResult(String newOpenid, String hasBindAliPay, String loanAuthed) {
                if (!"true".equalsIgnoreCase(hasBindAliPay)) {
                    listener.onRejected(TokenBean.CTEK_USER_NOT_BOUND_PAY_ACCOUNT,
                            ErrorMessages.getMessage(TokenBean.CTEK_USER_NOT_BOUND_PAY_ACCOUNT));
                    return;
                }
                showVerifyCode();
            }

            @Override
            public void onError(String errorCode, String msg) {
                listener.onError(errorCode, msg);
            }

            @Override
            public void onAuthExpire() {
                listener.onAuthExpired();
            }
        };
        if (TextUtils.isEmpty(token)) {
            TopServiceAccessor.getInstance().sendAuthCodeWithoutToken(sent);
        } else {
            TopServiceAccessor.getInstance().sendAuthCode(token, sent);
        }
    }

    private void showVerifyCode() {
        codeView.setListeners(new VerificationCodeView.CodeCompleteListener() {
            @Override
            public void onComplete(String code) {
                checkCode(code);
            }
        }, new VerificationCodeView.CancelListener() {
            @Override
            public void onCancel() {
                checkLoan();
            }
        });
        codeView.resetCode();
        codeView.setVisibility(View.VISIBLE);
        codeView.startResendTimer(RESEND_AFTER_MS);
        VerificationCodeView.getKeyGridView(codeView).requestFocus();
    }

    private void checkCode(String code) {
        TopServiceAccessor.AuthCodeCheckCallback checked = new TopServiceAccessor.AuthCodeCheckCallback() {
            @Override
            public void onResult(String newOpenId, String hasBind, String success) {
                if ("true".equalsIgnoreCase(success)) {
                    hideVerifyCode();
                    listener.onLoanEnabled();
                } else {
                    codeView.showAuthError(VerificationCodeView.AuthCodeError.INCORRECT);
                    listener.onCheckRejected(VerificationCodeView.AuthCodeError.INCORRECT.name(), null);
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                listener.onCheckError(errorCode, msg);
            }

            @Override
            public void onAuthExpire() {
                listener.onAuthExpired();
            }
        };
        if (TextUtils.isEmpty(token)) {
            TopServiceAccessor.getInstance().checkAuthCodeWithoutToken(code, checked);
        } else {
            TopServiceAccessor.getInstance().checkAuthCode(token, code, checked);
        }
    }

    public void hideVerifyCode() {
        codeView.setVisibility(View.GONE);
    }

    /** Opens the loan service; the listener hears the credit it gives. */
    public void openLoan(final OpenLoanListener openListener) {
        TopServiceAccessor.getInstance().enableLoan(new TopServiceAccessor.EnableLoanCallback() {
            @Override
            public void onResult(boolean isSuccess, long creditLimit) {
                if (isSuccess) {
                    openListener.onOpened(creditLimit);
                } else {
                    openListener.onRejected("USER_CANNT_LOAN", ErrorMessages.getMessage("USER_CANNT_LOAN"));
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                openListener.onFailed(errorCode, msg);
            }

            @Override
            public void onAuthExpire() {
                openListener.onAuthExpired();
            }
        });
    }

    /** Closes the loan service. */
    public void cancelLoan(final CancelLoanListener cancelListener) {
        TopServiceAccessor.getInstance().sendLoanCancel(new TopServiceAccessor.LoanCancelCallback() {
            @Override
            public void onResult(String isSuccess, String errorCode, String errorMsg) {
                if ("true".equalsIgnoreCase(isSuccess)) {
                    cancelListener.onCancelled();
                } else {
                    cancelListener.onRejected(errorCode, errorMsg);
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                cancelListener.onError(errorCode, msg);
            }

            @Override
            public void onAuthExpire() {
                cancelListener.onAuthExpired();
            }
        });
    }
}
