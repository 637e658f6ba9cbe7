/*
 * Fills a UserCenterOptionView for each VIP offer with its tone, title, description and price, and
 * forwards clicks to the VipSaleClickListener. The first time an item is bound while holder.e()
 * returns 0, that item's option view requests focus. After that, firstFocus stays false for the
 * life of the adapter.
 */
package sylanix.sdk;

import android.view.View;

import com.lanvonia.waketv.R;
import com.lanvonia.waketv.bean.VipSale;
import com.lanvonia.waketv.widget.UserCenterOptionView;

import java.util.List;

public class VipSaleAdapter extends BaseRecyclerAdapter<VipSale, BaseViewHolder> {
    VipSaleClickListener clickListener;
    boolean firstFocus = true;


    public VipSaleAdapter(int layoutId, List<VipSale> data) {
        super(layoutId, data);
    }

    public void setOnVipSaleClickListener(VipSaleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final VipSale item) {
        UserCenterOptionView option = (UserCenterOptionView) holder.getView(R.id.option);

        if (firstFocus && holder.e() == 0) {
            option.requestFocus();
            firstFocus = false;
        }
        option.setPrimaryColor(item.vip_sale_tv_tab_tone);
        option.setMonth(item.vip_sale_title);
        // The regex matches a literal backslash followed by n, so the two-character sequence in
        // the description becomes a real line break.
        option.setSlogan(item.vip_sale_tv_desc.replaceAll("\\\\n", "\n"));
        option.setPrice(String.valueOf(item.vip_sale_price));
        holder.d(R.id.option);

        // Only items bound after the listener is set get a click handler; items bound earlier keep
        // none until they are rebound.
        if (clickListener != null) {
            option.setOnClickListener(view -> clickListener.onVipSaleClick(item));
        }
    }

    public interface VipSaleClickListener {
        void onVipSaleClick(VipSale sale);
    }
}
