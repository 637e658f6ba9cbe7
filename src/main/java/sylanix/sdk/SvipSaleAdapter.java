/*
 * Renders SVIP offers, each with its day count, a struck-through original price and the current
 * price. The button reads renew or buy depending on whether the current user is SVIP. Focus on an
 * item sets the button's checked state, so the button's look follows the focus.
 */
package sylanix.sdk;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.bean.VipSale;

public class SvipSaleAdapter extends BaseQuickAdapter<VipSale, BaseViewHolder> {

    public SvipSaleAdapter() {
        super(R.layout.item_svip_list);
    }

    @Override
    protected void convert(final BaseViewHolder holder, VipSale item) {
        holder.setText(R.id.svip_days_tv, String.format("%s天", item.svip_sale_basic_time))
                .setText(R.id.svip_show_price_tv, String.format("原价¥%s", item.svip_sale_show_price))
                .setText(R.id.svip_price_tv, String.format("现价¥%s", item.svip_sale_price))
                .setText(R.id.buy_svip_tv, UserManager.getInstance().isSvip() ? "立即续费" : "立即购买");

        TextView showPriceTv = holder.getView(R.id.svip_show_price_tv);
        // The strike-through flag is ORed in, which keeps the existing paint flags; applying it
        // again on rebind changes nothing.
        showPriceTv.setPaintFlags(showPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The listener is replaced on every bind, so it always points at the current holder's
        // button.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                ((CheckedTextView) holder.getView(R.id.buy_svip_tv)).setChecked(hasFocus);
            }
        });
    }
}
