/*
 * Range of two values, from and to, held as strings. It is read and written in JSON as a
 * two-element array and turned into display text through resource strings. The array constructor
 * accepts strings or integers and stores both as strings, and processing() and workTime() format
 * them for display.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;

import ru.velrofen.R;
import ru.velrofen.tools.CountDeclension;

/**
 * The ARRAY shape writes from and to by position, for example ["9", "18"], instead of as a keyed
 * object.
 */
@JsonFormat(shape = JsonFormat.Shape.ARRAY)
public final class TimeRange implements Serializable {
	private static final CountDeclension mHours = new CountDeclension(
			R.string.count_declension_hour_zero,
			R.string.count_declension_hour_one,
			R.string.count_declension_hour_two,
			R.string.count_declension_hour_many
	);
	
	public String from;
	public String to;
	
	public TimeRange() {
		from = new String();
		to = new String();
	}
	
	@JsonCreator
	public TimeRange(Object[] o) {
		// Exactly two elements are required, and the type of the first element decides how both
		// are read, so [9, 18] becomes from "9" and to "18".
		if (o.length != 2) {
			throw new IllegalArgumentException("TimeRange expects exactly 2 arguments");
		}
		if (o[0] instanceof String) {
			from = (String) o[0];
			to = (String) o[1];
		} else if (o[0] instanceof Integer) {
			from = String.valueOf((Integer) o[0]);
			to = String.valueOf((Integer) o[1]);
		} else {
			throw new IllegalArgumentException("TimeRange expects string or int array");
		}
	}

	@Override
	public String toString() {
		// An empty or null side collapses the output to the other side: ("", "5") gives "5", while
		// ("1", "5") gives "[1, 5]".
		if (from == null || from.isEmpty()) {
			return to;
		}
		if (to == null || to.isEmpty()) {
			return from;
		}
		return "[" + from + ", " + to + "]";
	}
	
	public String processing() {
		// Both values must parse as integers unless both are empty. A zero on one side selects the
		// open-ended "till" or "from" text, so ("0", "3") formats only the hour count 3.
		if (from.isEmpty() && to.isEmpty()) {
			return ResHelp.getInstance().s(R.string.unknown_title);
		}
		int t1 = Integer.valueOf(from)
		  , t2 = Integer.valueOf(to);
		if (t1 == 0) {
			return String.format(ResHelp.getInstance().s(R.string.time_range_processing_till), mHours.declineAndJoing(t2));
		}
		if (t2 == 0) {
			return String.format(ResHelp.getInstance().s(R.string.time_range_processing_from), mHours.declineAndJoing(t1));
		}
		return String.format(ResHelp.getInstance().s(R.string.time_range_processing_from_till), from, mHours.declineAndJoing(t2));
	} 
	
	public String workTime() {
		if (from.isEmpty() && to.isEmpty()) {
			return ResHelp.getInstance().s(R.string.unknown_title);
		}
		// Inserts from and then to into a fixed pattern, with no check that they are numeric.
		return String.format("с %s до %s", from, to);
	}

	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (!(o instanceof TimeRange)) {
				return false;
			} else {
				TimeRange timeRange = (TimeRange) o;
				if (from != null ? !from.equals(timeRange.from) : timeRange.from != null) {
					return false;
				} else {
					return to != null ? to.equals(timeRange.to) : timeRange.to == null;
				}
			}
		} else {
			return true;
		}
	}

	@Override
	public int hashCode() {
		int result = from != null ? from.hashCode() : 0;
		result = 31 * result + (to != null ? to.hashCode() : 0);
		return result;
	}
}
