/*
 * Holds the settings for a product quantity picker: the current amount, its unit, the allowed
 * minimum and maximum, whether an entry is being modified, and an optional title for the right
 * button. Instances can only be made through the nested Builder, because the constructor is
 * private. The builder starts from a quantity and minimum of 1, an empty unit, no upper limit and
 * no title. After building, the quantity, unit and limits can still be changed through setters,
 * while modify mode and the button title stay fixed.
 */
package es.selrorix.feriazaragoza.ui.custom.addproductbottomsheet;

import java.util.Locale;

public class ProductQuantity {
    private float quantity;
    private String unitOfMeasure;
    private float minimumQuantity;
    private float maximumQuantity;
    private boolean inModifyMode;
    private String rightButtonTitle;

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public float getMinimumQuantity() {
        return minimumQuantity;
    }

    public void setMinimumQuantity(float minimumQuantity) {
        this.minimumQuantity = minimumQuantity;
    }

    public float getMaximumQuantity() {
        return maximumQuantity;
    }

    public void setMaximumQuantity(float maximumQuantity) {
        this.maximumQuantity = maximumQuantity;
    }

    public String getQuantityFormatted() {
        // A precision of 00 means zero decimals, so the value is rounded half-up to a whole number
        // using the default locale's digits: 2.5 gives "3" and 1.4 gives "1".
        return String.format(Locale.getDefault(), "%.00f", getQuantity());
    }

    public boolean isInModifyMode() {
        return inModifyMode;
    }

    public String getRightButtonTitle() {
        return rightButtonTitle;
    }

    private ProductQuantity(Builder builder) {
        quantity = builder.quantity;
        unitOfMeasure = builder.unitOfMeasure;
        minimumQuantity = builder.minimumQuantity;
        maximumQuantity = builder.maximumQuantity;
        inModifyMode = builder.inModifyMode;
        rightButtonTitle = builder.rightButtonTitle;
    }

    public static class Builder {
        private float quantity = 1;
        private String unitOfMeasure = "";
        private float minimumQuantity = 1;
        /**
         * Float.MAX_VALUE acts as no upper limit unless maximumQuantity is called.
         */
        private float maximumQuantity = Float.MAX_VALUE;
        private boolean inModifyMode = false;
        private String rightButtonTitle = null;

        public Builder quantity(float quantity) {
            this.quantity = quantity;
            return this;
        }

        public Builder unitOfMeasure(String unitOfMeasure) {
            this.unitOfMeasure = unitOfMeasure;
            return this;
        }

        public Builder minimumQuantity(float minimumQuantity) {
            this.minimumQuantity = minimumQuantity;
            return this;
        }

        public Builder maximumQuantity(float maximumQuantity) {
            this.maximumQuantity = maximumQuantity;
            return this;
        }

        public Builder isInModifyMode(boolean inModifyMode) {
            this.inModifyMode = inModifyMode;
            return this;
        }

        public Builder setRightButtonTitle(String rightButtonTitle) {
            this.rightButtonTitle = rightButtonTitle;
            return this;
        }

        /**
         * Copies the values exactly as set; nothing here checks that the quantity lies between the
         * minimum and the maximum.
         */
        public ProductQuantity build() {
            return new ProductQuantity(this);
        }
    }
}
