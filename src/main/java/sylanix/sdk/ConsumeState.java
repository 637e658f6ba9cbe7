/*
 * Mutable holder for one consume order's data, filled in as the flow proceeds, including promotion
 * and delivery address results and an ordered list of items; no setter checks its input.
 */
package sylanix.sdk;

import com.taobao.api.domain.ConsumePromotionResultDO;
import com.taobao.api.domain.DeliveryAddressVO;

import java.util.ArrayList;
import java.util.List;

public class ConsumeState {
    private String orderDesc;
    private String orderId;
    private long amount;
    /**
     * getCredit returns Integer.MIN_VALUE until setCredit is called, which keeps an unset credit
     * distinct from a credit set to zero.
     */
    private long credit = Integer.MIN_VALUE;
    private int status;
    private ConsumePromotionResultDO promotion;
    private List<DeliveryAddressVO> addresses;
    private List<ConsumeItem> items;

    public String getOrderId() {
        return orderId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Inserts at idx and shifts later items back. idx must lie between 0 and the current size;
     * while the list is still empty only 0 is valid, and any other value makes ArrayList.add throw
     * IndexOutOfBoundsException.
     */
    public void insertItem(int idx, ConsumeItem item) {
        if (items == null) {
            items = new ArrayList<ConsumeItem>();
        }
        items.add(idx, item);
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    /**
     * Appends; like insertItem it creates the list on first use, so getItems returns null before
     * any item is added.
     */
    public void addItem(ConsumeItem item) {
        if (items == null) {
            items = new ArrayList<ConsumeItem>();
        }
        items.add(item);
    }

    public void setPromotion(ConsumePromotionResultDO promotion) {
        this.promotion = promotion;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Keeps the caller's list reference as it is.
     */
    public void setAddresses(List<DeliveryAddressVO> addresses) {
        this.addresses = addresses;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setCredit(long credit) {
        this.credit = credit;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public int getStatus() {
        return status;
    }

    public List<ConsumeItem> getItems() {
        return items;
    }

    public long getAmount() {
        return amount;
    }

    public long getCredit() {
        return credit;
    }

    public ConsumePromotionResultDO getPromotion() {
        return promotion;
    }

    public List<DeliveryAddressVO> getAddresses() {
        return addresses;
    }
}
