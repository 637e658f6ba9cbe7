/*
 * Stand-in for the Dangbei store's pay screen (DangBeiPayActivity of the Dangbei pay SDK, served by no
 * registry), which the app starts for a result with the order (PID, Pname, Pprice, Pdesc, Pchannel,
 * order, isContract). This stand-in takes no money: it answers at once that the order was not paid
 * ("back" 0, with the order number as "Out_trade_no") and closes.
 */
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DangBeiPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("back", 0);
        result.putExtra("Out_trade_no", getIntent().getStringExtra("order"));
        setResult(RESULT_OK, result);
        finish();
    }
}
