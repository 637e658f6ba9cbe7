/*
 * Opens LoanActivity through its full start-up with different extras and checks the dialogs it
 * shows. LOAN_ENABLED true asks whether to close pay later. false shows the pre-open offer and
 * then the open result. KEY_LOAN_FROM_CHARGE also shows the offer. The platform's answers come
 * after the click, so they are awaited by polling the views.
 */
package com.de.aligame;

import static com.de.aligame.SdkTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.ui.common.LoanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sylanix.sdk.ResourceUtil;

/**
 * Pay later (LoanActivity): closing the loan service and opening it, each answered by the pay
 * platform, which here offers no loans.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanTest {

    @After
    public void tearDown() {
        SylaNixSdk.destroy();
    }

    private static LoanActivity loanScreen(boolean loanEnabled) {
        // The flag chooses the flow: true asks to close pay later, false offers to open it.
        return loanScreen(new Intent(SdkTestSupport.app(), LoanActivity.class).putExtra("LOAN_ENABLED", loanEnabled));
    }

    private static LoanActivity loanScreen(Intent intent) {
        // setup() drives create, start and resume, so each dialog's first visibility can be read
        // at once.
        return Robolectric.buildActivity(LoanActivity.class, intent).setup().get();
    }

    private static View view(LoanActivity screen, String id) {
        return screen.findViewById(ResourceUtil.getId(screen, id));
    }

    @Test
    public void closingAndOpeningPayLaterGetThePlatformsRefusal() throws Exception {
        SdkTestSupport.init(null);

        LoanActivity close = loanScreen(true);
        View dialog = view(close, "common_dialog");
        assertEquals("确定关闭先用后付吗？", text(dialog, "ali_de_bd_consume_account_title"));
        dialog.findViewById(ResourceUtil.getId(close, "ali_de_bd_baodian_consume_1")).performClick();
        // The title begins with the confirm question until the platform's answer replaces it. This
        // waits for that change rather than for a fixed time.
        SdkTestSupport.await("close answer", () -> !text(dialog, "ali_de_bd_consume_account_title").startsWith("确定"), 5000);
        assertEquals("关闭先用后付失败，请稍后再试。", text(dialog, "ali_de_bd_consume_account_title"));
        // The balance field is reused to carry the platform's reason text.
        assertEquals("loan service not available", text(dialog, "ali_de_bd_consume_account_balance"));

        LoanActivity open = loanScreen(false);
        View preOpen = view(open, "pre_open_loan_dialog");
        View openDialog = view(open, "common_dialog");
        assertEquals(View.VISIBLE, preOpen.getVisibility());
        assertEquals(View.GONE, openDialog.getVisibility());
        view(open, "ali_de_bd_open_loan_confirme").performClick();
        // The offer hides synchronously on the click, while the dialog below shows only once the
        // answer has arrived.
        assertEquals(View.GONE, preOpen.getVisibility());
        SdkTestSupport.await("open answer", () -> openDialog.getVisibility() == View.VISIBLE, 5000);
        assertEquals("loan service not available", text(openDialog, "ali_de_bd_consume_account_title"));
        // Because opening was refused, neither the verification step nor the success layout is
        // shown.
        assertEquals(View.GONE, view(open, "verification").getVisibility());
        assertEquals(View.GONE, view(open, "open_loan_success_layout").getVisibility());
    }

    @Test
    public void payLaterOpenedFromAChargeShowsItsOffer() throws Exception {
        SdkTestSupport.init(null);
        // Only the charge flag is set here; LOAN_ENABLED is not given.
        LoanActivity open = loanScreen(new Intent(SdkTestSupport.app(), LoanActivity.class).putExtra("KEY_LOAN_FROM_CHARGE", true));
        assertEquals(View.VISIBLE, view(open, "pre_open_loan_dialog").getVisibility());
    }
}
