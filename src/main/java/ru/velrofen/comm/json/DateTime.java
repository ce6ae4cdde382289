/*
 * Wraps a date-time string in yyyy-MM-dd'T'HH:mm form, serialized as the bare string and created
 * from one. getDate converts it to dd.MM.yyyy for display and caches the result. set replaces the
 * value and clears the cache, so the next getDate converts again.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

@JsonSerialize(as = String.class, using = DateTime.JS.class)
public class DateTime {

	private String value;
	/**
	 * Holds the cached display form; it is null until getDate computes it.
	 */
	private String convertedDate;

	private final static DateFormat gsaDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
	private final static DateFormat userDateFormat = new SimpleDateFormat("dd.MM.yyyy");

	public DateTime() {
		// The default instance holds a fixed date string rather than null.
		this("2013-09-22T23:59");
	}

	public DateTime(String value) {
		this.value = value;
		convertedDate = null;
	}

	public static class JS extends JsonSerializer<DateTime> {
		@Override
		public void serialize(DateTime value, JsonGenerator jgen, SerializerProvider provider) throws IOException,
				JsonProcessingException {
			// Writes the raw stored string, not the display form.
			jgen.writeString(value.get());
		}
	}

	@JsonIgnore
	public String get() {
		return value;
	}

	@JsonIgnore
	public void set(String value) {
		this.value = value;
		// cached user-format date belongs to the old value
		convertedDate = null;
	}

	@JsonCreator
	public static DateTime creator(String value) {
		return new DateTime(value);
	}

	@JsonIgnore
	public String getDate() {
		// Converts lazily on the first call, e.g. "2013-09-22T23:59" becomes "22.09.2013"; if
		// parsing fails, the raw string is cached and returned unchanged.
		if (convertedDate == null) {
			try {
				convertedDate = userDateFormat.format(gsaDateFormat.parse(value));
			} catch (ParseException e) {
				convertedDate = value;
			}
		}

		return convertedDate;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof DateTime))
			return false;

		final DateTime dateTime = (DateTime) o;

		// Equality and hash use only the raw value; the cached display date does not count.
		return !(value != null ? !value.equals(dateTime.value) : dateTime.value != null);

	}

	@Override
	public int hashCode() {
		return value != null ? value.hashCode() : 0;
	}
}
