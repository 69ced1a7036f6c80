/*
 * Plain data holder whose fields are public and read through getters; setters exist only for the
 * accumulation flag, product item id, quantity and subscription id, so the description, name and
 * unit name are set through their fields directly.
 */
package app.chart;

/** One metered item of a subscription as the billing API updates it. */
public class SubscriptionItem {
    public String updateDescription;
    public boolean quantityAccumulated;
    public String name;
    public long productItemId;
    /**
     * quantity and subscriptionId are boxed, so either can be null, while the primitive
     * productItemId defaults to 0 until set.
     */
    public Double quantity;
    public Long subscriptionId;
    public String unitName;

    public String getUpdateDescription() {
        return updateDescription;
    }

    public boolean isQuantityAccumulated() {
        return quantityAccumulated;
    }

    public void setQuantityAccumulated(boolean quantityAccumulated) {
        this.quantityAccumulated = quantityAccumulated;
    }

    public String getName() {
        return name;
    }

    public long getProductItemId() {
        return productItemId;
    }

    public void setProductItemId(long productItemId) {
        this.productItemId = productItemId;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Long getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(Long subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getUnitName() {
        return unitName;
    }
}
