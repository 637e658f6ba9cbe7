/*
 * Shows each VipSale as an option view with its tone colour, title, description and price. Clicks
 * on an option are forwarded to the registered listener. The first time position 0 is bound, it
 * takes focus.
 */
package com.lanvonia.waketv.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.bean.VipSale;
import com.lanvonia.waketv.widget.UserCenterOptionView;

import java.util.List;

/**
 * 用户中心recyclerview适配器
 */
public class UserCenterAdapter extends BaseQuickAdapter<VipSale, BaseViewHolder> {

    public interface OnOptionClickListener {

        void onOptionClick(VipSale vipSale);
    }

    OnOptionClickListener onOptionClickListener;
    boolean isFirstTime = true;

    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
        this.onOptionClickListener = onOptionClickListener;
    }

    public UserCenterAdapter(int layoutResId, List<VipSale> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipSale item) {
        UserCenterOptionView optionView = helper.getView(R.id.option);
        // 首次加载时使第一个获取焦点
        if (isFirstTime && helper.getLayoutPosition() == 0) {
            optionView.requestFocus();
            isFirstTime = false;
        }

        optionView.setPrimaryColor(item.vip_sale_tv_tab_tone);
        optionView.setMonth(item.vip_sale_title);
        // Turns each literal backslash-n sequence in the description into a real line break.
        optionView.setSlogan(item.vip_sale_tv_desc.replaceAll("\\\\n", "\n"));
        optionView.setPrice(String.valueOf(item.vip_sale_price));

        helper.addOnClickListener(R.id.option);
        // Only items bound after a listener is set get a click handler.
        if (onOptionClickListener != null) {
            optionView.setOnClickListener(v -> onOptionClickListener.onOptionClick(item));
        }
    }
}
