/*
 * Holds shop options read from JSON: a currency string, a User part and an Order part. User keeps
 * lists of CredentialsVendor under "AuthVendors" and "RegisterVendors". Order keeps an account
 * flag, a two-element sum range and required fields. Order turns the range into a below, inside or
 * above verdict for a given sum, and into display strings via Price. Defaults come from static
 * objects that all instances share until JSON assigns new values.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ShopOptions {

    /**
     * Has no default and stays null when the JSON lacks "Curr"; equals and hashCode handle the
     * null.
     */
    @JsonProperty("Curr")
    public String currency;

    @JsonProperty("UserOptions")
    public User user = new User();

    @JsonProperty("OrderOptions")
    public Order order = new Order();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShopOptions)) return false;

        ShopOptions that = (ShopOptions) o;

        // Null-safe field by field, delegating to User.equals and Order.equals.
        return !(currency != null ? !currency.equals(that.currency) : that.currency != null)
                && !(order != null ? !order.equals(that.order) : that.order != null)
                && !(user != null ? !user.equals(that.user) : that.user != null);

    }

    @Override
    public int hashCode() {
        int result = currency != null ? currency.hashCode() : 0;
        result = 31 * result + (user != null ? user.hashCode() : 0);
        result = 31 * result + (order != null ? order.hashCode() : 0);
        return result;
    }

    public static class User {

        /**
         * Both vendor fields start as the same static DefaultVendors list, holding GSA alone.
         * Adding to either field's list therefore changes the other field and every User still on
         * the default.
         */
        @JsonProperty("AuthVendors")
        public ArrayList<CredentialsVendor> authVendors = DefaultVendors;

        @JsonProperty("RegisterVendors")
        public ArrayList<CredentialsVendor> regVendors = DefaultVendors;

        /**
         * Declared after the fields that read it, but as a static field it is filled when the
         * class is initialised, before any instance field initializer runs.
         */
        private static final ArrayList<CredentialsVendor> DefaultVendors = new ArrayList<CredentialsVendor>(1);

        static {
            DefaultVendors.add(CredentialsVendor.GSA);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof User)) return false;

            User user = (User) o;

            return !(authVendors != null ? !authVendors.equals(user.authVendors) : user.authVendors != null)
                    && !(regVendors != null ? !regVendors.equals(user.regVendors) : user.regVendors != null);

        }

        @Override
        public int hashCode() {
            int result = authVendors != null ? authVendors.hashCode() : 0;
            result = 31 * result + (regVendors != null ? regVendors.hashCode() : 0);
            return result;
        }
    }

    public static class Order {

        @JsonProperty("ShopAccountRequired")
        public boolean shopAccountRequired = false;

        /**
         * Starts as the shared DefaultSum list: index 0 is the lower bound and index 1 the upper
         * bound, and either may be null.
         */
        @JsonProperty("Sum")
        public ArrayList<Double> sumRange = DefaultSum;

        /**
         * Starts as one RequiredFieldsList instance shared by every Order that keeps the default.
         */
        @JsonProperty("RequiredFields")
        public RequiredFieldsList requiredFields = DefaultRequiredFields;

        private static final ArrayList<Double> DefaultSum = new ArrayList<Double>(2);
        private static final RequiredFieldsList DefaultRequiredFields = new RequiredFieldsList();

        static {
            // Sets a minimum sum of 1, and a null upper bound means no maximum. Both elements are
            // needed, because isSumInRange and rangeToString ignore any range whose size is not 2.
            DefaultSum.add(0, new Double(1));
            DefaultSum.add(1, null);
        }

        /**
         * @param sum given sum
         * @return -1: sum below the range bottom
         * 1: sum above the range top
         * 0: in range
         */
        @JsonIgnore
        public byte isSumInRange(final double sum) {
            // A null lower bound counts as 0 and a null upper bound as unlimited. A missing range,
            // or one whose size is not 2, gives 0. With [1.0, null], 0.5 gives -1 and 1000 gives
            // 0; with [null, 500.0], 600 gives 1. The lower bound is checked first.
            byte result = 0;
            if (sumRange != null && sumRange.size() == 2) {
                final double minSum = sumRange.get(0) == null ? 0 : sumRange.get(0);
                if (sum < minSum)
                    result = -1;
                else {
                    final Double maxSum = sumRange.get(1);
                    if (maxSum != null && sum > maxSum)
                        result = 1;
                }
            }
            return result;
        }

        /**
         * Human readable minimal order sum.
         *
         * @return String for minimal order sum
         */
        @JsonIgnore
        public String minSum() {
            return rangeToString(0);
        }

        /**
         * Human readable maximal order sum.
         *
         * @return String for maximal order sum
         */
        @JsonIgnore
        public String maxSum() {
            return rangeToString(1);
        }

        /**
         * Returns "" for a null bound or for a range whose size is not 2. Otherwise it formats the
         * bound with Price.toLocalString, so minSum on the default range formats 1.0.
         */
        @JsonIgnore
        private String rangeToString(final int i) {
            String result = "";
            if (sumRange != null && sumRange.size() == 2) {
                final Double rangeVal = sumRange.get(i);
                if (rangeVal != null)
                    result = new Price(rangeVal.doubleValue()).toLocalString();
            }
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Order)) return false;

            Order order = (Order) o;

            // Compares the flag, then requiredFields and sumRange null-safely, with the lists
            // compared element by element.
            return shopAccountRequired == order.shopAccountRequired
                    && !(requiredFields != null ? !requiredFields.equals(order.requiredFields) : order.requiredFields != null)
                    && !(sumRange != null ? !sumRange.equals(order.sumRange) : order.sumRange != null);
        }

        @Override
        public int hashCode() {
            int result = shopAccountRequired ? 1 : 0;
            result = 31 * result + (sumRange != null ? sumRange.hashCode() : 0);
            result = 31 * result + (requiredFields != null ? requiredFields.hashCode() : 0);
            return result;
        }
    }
}
