/*
 * Holds a money amount as a double together with a Currency, and offers in-place arithmetic and
 * display formatting. In JSON a price is just a number: the nested serializer writes value alone,
 * and currency is ignored by Jackson. The arithmetic methods change this object and return it for
 * chaining, so a caller that needs the old amount should clone() first.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;

@JsonFormat(shape = JsonFormat.Shape.NUMBER_FLOAT)
@JsonSerialize(as = Double.class, using = Price.PriceHack.class)
public final class Price implements Serializable {
    /**
     * Groups thousands, keeps at most two fraction digits, and adds a trailing space before the
     * currency sign. The separators follow the default locale. For example, 1234.5 with "$" gives
     * "1,234.5 $" in an English locale.
     */
    @JsonIgnore
    private static final DecimalFormat decimalFormater = new DecimalFormat("#,###.## ");

    public double value;

    @JsonIgnore
    public Currency currency;

    public Price() {
        this(0, Currency.UNKNOWN);
    }

    public Price(double value, String currency) {
        this(value, Currency.create(currency));
    }

    public Price(double value, Currency currency) {
        this.value = value;
        this.currency = currency;
    }


    public Price(double price) {
        this(price, Currency.UNKNOWN);
    }
    public Price(int price) {
        this((double) price);
    }

    @Override
    public String toString() {
        return String.valueOf(value) + " " + currency;
    }

    public String toLocalString() {
        return format(value, currency.getSymbol());
    }

    /**
     * Scales the amount in place; for example, 150.0 times 3 gives 450.0 on this same object.
     */
    public Price multiply(int count) {
        value *= count;
        return this;
    }

    public Price add(Price r) {
        value += r.value;
        alterCurrency(r);
        return this;
    }

    public Price sub(Price r) {
        value -= r.value;
        alterCurrency(r);
        return this;
    }

    /**
     * Plain number arithmetic leaves the currency unchanged.
     */
    public Price add(double r) {
        value += r;
        return this;
    }

    /**
     * Keeps this currency when the two match or when the other one is UNKNOWN. So adding a priced
     * amount to a fresh Price(), whose currency is UNKNOWN, picks up the added amount's currency.
     */
    private void alterCurrency(Price r) {
        if (!currency.equals(r.currency)) {
            //take the other currency unless it is unknown
            if (r.currency != Currency.UNKNOWN)
                currency = r.currency;
        }
    }

    public Price sub(double r) {
        value -= r;
        return this;
    }

    public Price set(Price r) {
        value = r.value;
        currency = r.currency;
        return this;
    }

    public Price set(double r) {
        value = r;
        return this;
    }

    @Override
    public Price clone() {
        return new Price(value, currency);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Price)) return false;

        Price price = (Price) o;

        if (Double.compare(price.value, value) != 0) return false;
        if (currency != null ? !currency.equals(price.currency) : price.currency != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(value);
        int result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + (currency != null ? currency.hashCode() : 0);
        return result;
    }

    public static String format(double price, String currencySign) {
        return decimalFormater.format(price) + currencySign;
    }

    public static class PriceHack extends JsonSerializer<Price> {
        @Override
        public void serialize(Price value, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonProcessingException {
            jgen.writeNumber(value.value);
        }
    }
}
