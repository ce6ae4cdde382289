/*
 * Models a shop's description as read from JSON: texts, locale, domains, the accepted delivery and
 * payment kinds, per-kind delivery method lists, card and cash payment details, contacts, options
 * and theme. idToDeliveryMethod indexes the three delivery lists by id. It is not serialized and
 * only rebuildIdMethodMap fills it, so that method must run after deserialization and after any
 * list change. getDeliveryDescr and getPaymentDescr select a list or a payment detail by enum.
 * getMobileUrl derives the storefront address from the domain fields, and isConsistent reports
 * whether both kind lists are filled.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;

import ru.velrofen.data.Consistent;
import ru.velrofen.tools.Utils;

@SuppressWarnings("ClassWithoutLogger")
public final class ShopInfo implements Consistent {

    /**
     * Maps a delivery method id to its method across the pickup, courier and post lists. It starts
     * empty and is stale until rebuildIdMethodMap runs. It still takes part in equals and
     * hashCode, so two shops with equal lists differ when only one of them has rebuilt its map.
     */
    @JsonIgnore
    public HashMap<Integer, DeliveryMethod> idToDeliveryMethod = new HashMap<Integer, DeliveryMethod>();

    /**
     * shop locale settings
     */
    @JsonProperty("Locale")
    public String locale = "ru_RU";

    /**
     * shop main url
     */
    @JsonProperty("URL")
    public String url = "";

    /**
     * text describing the shop's delivery options
     */
    @JsonProperty("DeliveryDescription")
    public String deliveryDescription = "";

    /**
     * text describing the shop's payment options
     */
    @JsonProperty("PaymentDescription")
    public String paymentDescription = "";

    /**
     * shop descriptive text
     */
    @JsonProperty("Description")
    public String description = "";

    /**
     * shop name
     */
    @JsonProperty("Name")
    public String name = "";

    /**
     * getMobileUrl uses this only when ownDomain is empty. Neither domain field takes part in
     * equals or hashCode.
     */
    @JsonProperty("Domain")
    public String domain;

    /**
     * getMobileUrl prefers this over domain and returns it unchanged, without adding a scheme.
     */
    @JsonProperty("OwnDomain")
    public String ownDomain;

    @JsonProperty("ShowAds")
    public boolean showAds;

    @JsonProperty("ShowGSABranding")
    public boolean showGSABranding;

    /**
     * shop description format version
     */
    @JsonProperty("Version")
    public int version;

    /**
     * @deprecated shop phone number
     */
    @JsonProperty("Phone")
    @Deprecated
    public PhoneNumber phone = new PhoneNumber();

    /**
     * ArrayList of all delivery methods this shop provide.
     */
    @JsonProperty("DeliveryMethods")
    public ArrayList<DeliveryType> deliveryWays = new ArrayList<DeliveryType>();

    /**
     * ArrayList of all payment methods this shop provide.
     */
    @JsonProperty("PaymentMethods")
    public ArrayList<PaymentEnum> paymentWays = new ArrayList<PaymentEnum>();

    /**
     * One of the three per-kind delivery lists: rebuildIdMethodMap indexes it and getDeliveryDescr
     * hands it out directly.
     */
    @JsonProperty("PickupDelivery")
    public ArrayList<PickupDeliveryMethod> pickupDelivery = new ArrayList<PickupDeliveryMethod>();

    @JsonProperty("CourierDelivery")
    public ArrayList<CourierDeliveryMethod> courierDelivery = new ArrayList<CourierDeliveryMethod>();

    @JsonProperty("PostDelivery")
    public ArrayList<PostDeliveryMethod> postDelivery = new ArrayList<PostDeliveryMethod>();

    /**
     * getPaymentDescr returns this for CARD; for every other constant it returns cashPayment.
     */
    @JsonProperty("CardPayment")
    public PaymentMethod cardPayment = new PaymentMethod();

    @JsonProperty("CashPayment")
    public PaymentMethod cashPayment = new PaymentMethod();

    /**
     * Compared element by element through ShopContact.equals when two shops are compared.
     */
    @JsonProperty("Contacts")
    public ArrayList<ShopContact> contacts = new ArrayList<ShopContact>();

    @JsonProperty("ShopOptions")
    public ShopOptions shopOptions = new ShopOptions();

    @JsonProperty("Theme")
    public ShopTheme shopTheme = new ShopTheme();

    /**
     * Assigns a fresh map rather than clearing the old one, so a map a caller obtained earlier
     * keeps its old entries. The lists are read in pickup, courier, post order, and a null list is
     * skipped. On a duplicate id the later list wins: pickup id 5 and post id 5 leave the post
     * method under key 5. The map holds the same objects as the lists.
     */
    public void rebuildIdMethodMap() {
        idToDeliveryMethod = new HashMap<Integer, DeliveryMethod>();
        if (null != pickupDelivery) {
            for (PickupDeliveryMethod method : pickupDelivery) {
                idToDeliveryMethod.put(method.id, method);
            }
        }
        if (null != courierDelivery) {
            for (CourierDeliveryMethod method : courierDelivery) {
                idToDeliveryMethod.put(method.id, method);
            }
        }
        if (null != postDelivery) {
            for (PostDeliveryMethod method : postDelivery) {
                idToDeliveryMethod.put(method.id, method);
            }
        }
    }

    /**
     * @param paymentEnum any payment type this shop provide
     * @return card payment description for {@code CARD}, cash payment description otherwise
     */
    @JsonIgnore
    public PaymentMethod getPaymentDescr(final PaymentEnum paymentEnum) {
        PaymentMethod method;
        // A null paymentEnum throws NullPointerException at this switch.
        switch (paymentEnum) {
            case CARD:
                method = cardPayment;
                break;
            default:
                method = cashPayment;
        }
        return method;
    }

    /**
     * @param deliveryType any delivery type this shop provide
     * @return list of delivery methods of the given type; courier methods for any other type
     */
    @JsonIgnore
    public ArrayList<? extends DeliveryMethod> getDeliveryDescr(final DeliveryType deliveryType) {
        ArrayList<? extends DeliveryMethod> deliveryMethod;
        // Returns the shop's own list, not a copy, so a caller's edits change this ShopInfo and
        // leave idToDeliveryMethod stale until it is rebuilt. Every type other than PICKUP and
        // POST gets courierDelivery. A null type throws NullPointerException here.
        switch (deliveryType) {
            case PICKUP:
                deliveryMethod = pickupDelivery;
                break;
            case POST:
                deliveryMethod = postDelivery;
                break;
            default:
                deliveryMethod = courierDelivery;
        }
        return deliveryMethod;
    }


    /**
     * Compares every serialized field except domain and ownDomain, plus the derived
     * idToDeliveryMethod. Each object field is compared null-safely, so two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShopInfo)) return false;

        ShopInfo shopInfo = (ShopInfo) o;
        return showAds == shopInfo.showAds
                && showGSABranding == shopInfo.showGSABranding
                && version == shopInfo.version
                && !(cardPayment != null ? !cardPayment.equals(shopInfo.cardPayment) : shopInfo.cardPayment != null)
                && !(cashPayment != null ? !cashPayment.equals(shopInfo.cashPayment) : shopInfo.cashPayment != null)
                && !(contacts != null ? !contacts.equals(shopInfo.contacts) : shopInfo.contacts != null)
                && !(courierDelivery != null ? !courierDelivery.equals(shopInfo.courierDelivery) : shopInfo.courierDelivery != null)
                && !(deliveryDescription != null ? !deliveryDescription.equals(shopInfo.deliveryDescription) : shopInfo.deliveryDescription != null)
                && !(deliveryWays != null ? !deliveryWays.equals(shopInfo.deliveryWays) : shopInfo.deliveryWays != null)
                && !(description != null ? !description.equals(shopInfo.description) : shopInfo.description != null)
                && !(idToDeliveryMethod != null ? !idToDeliveryMethod.equals(shopInfo.idToDeliveryMethod) : shopInfo.idToDeliveryMethod != null)
                && !(locale != null ? !locale.equals(shopInfo.locale) : shopInfo.locale != null)
                && !(name != null ? !name.equals(shopInfo.name) : shopInfo.name != null)
                && !(paymentDescription != null ? !paymentDescription.equals(shopInfo.paymentDescription) : shopInfo.paymentDescription != null)
                && !(paymentWays != null ? !paymentWays.equals(shopInfo.paymentWays) : shopInfo.paymentWays != null)
                && !(phone != null ? !phone.equals(shopInfo.phone) : shopInfo.phone != null)
                && !(pickupDelivery != null ? !pickupDelivery.equals(shopInfo.pickupDelivery) : shopInfo.pickupDelivery != null)
                && !(postDelivery != null ? !postDelivery.equals(shopInfo.postDelivery) : shopInfo.postDelivery != null)
                && !(shopOptions != null ? !shopOptions.equals(shopInfo.shopOptions) : shopInfo.shopOptions != null)
                && !(shopTheme != null ? !shopTheme.equals(shopInfo.shopTheme) : shopInfo.shopTheme != null)
                && !(url != null ? !url.equals(shopInfo.url) : shopInfo.url != null);

    }

    /**
     * Folds in the same 21 fields that equals compares, so equal shops hash alike. Each boolean
     * adds 1 or 0, and version is added as it is.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (contacts != null ? contacts.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (paymentDescription != null ? paymentDescription.hashCode() : 0);
        result = 31 * result + (deliveryDescription != null ? deliveryDescription.hashCode() : 0);
        result = 31 * result + (showAds ? 1 : 0);
        result = 31 * result + (showGSABranding ? 1 : 0);
        result = 31 * result + version;
        result = 31 * result + (deliveryWays != null ? deliveryWays.hashCode() : 0);
        result = 31 * result + (paymentWays != null ? paymentWays.hashCode() : 0);
        result = 31 * result + (pickupDelivery != null ? pickupDelivery.hashCode() : 0);
        result = 31 * result + (courierDelivery != null ? courierDelivery.hashCode() : 0);
        result = 31 * result + (postDelivery != null ? postDelivery.hashCode() : 0);
        result = 31 * result + (cardPayment != null ? cardPayment.hashCode() : 0);
        result = 31 * result + (cashPayment != null ? cashPayment.hashCode() : 0);
        result = 31 * result + (shopOptions != null ? shopOptions.hashCode() : 0);
        result = 31 * result + (shopTheme != null ? shopTheme.hashCode() : 0);
        result = 31 * result + (idToDeliveryMethod != null ? idToDeliveryMethod.hashCode() : 0);
        return result;
    }

    /**
     * Returns ownDomain when Utils.isEmpty says it is not empty. Otherwise it puts domain in as
     * the leftmost label of a fixed https host name, so domain "abc" gives a host starting with
     * "abc.". Failing both, it returns the empty string.
     */
    @JsonIgnore
    public String getMobileUrl() {
        String mobileUrl = "";
        if (!Utils.isEmpty(ownDomain)) {
            mobileUrl = ownDomain;
        } else if (!Utils.isEmpty(domain)) {
            mobileUrl = String.format("https://%s.mobile-storefront.example", domain);
        }
        return mobileUrl;
    }

    /**
     * Needs at least one delivery kind and one payment kind. The per-kind method lists and the
     * payment details are not checked.
     */
    @JsonIgnore
    @Override
    public boolean isConsistent() {
        return !deliveryWays.isEmpty()
                && !paymentWays.isEmpty();
    }

}
