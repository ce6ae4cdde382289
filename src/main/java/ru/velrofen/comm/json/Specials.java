/*
 * Jackson model that groups featured content with a list of promotions. The constructor sets both
 * fields, so neither is null after construction, and equality is by value over both.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Specials {
	
	@JsonProperty("Featured")
	public Featured featured;
	
	@JsonProperty("Promotions")
	public List<Promotion> promotions;
	
	public Specials() {
		featured = new Featured();
		promotions = new ArrayList<Promotion>();
	}
	
	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (!(o instanceof Specials)) {
				return false;
			} else {
				Specials specials = (Specials) o;
				// List equality is element-wise and order-sensitive, so the same promotions in
				// another order are unequal.
				return (featured != null ? featured.equals(specials.featured) : specials.featured == null) && (promotions != null ? promotions.equals(specials.promotions) : specials.promotions == null);
			}
		} else {
			return true;
		}
	}

	@Override
	public int hashCode() {
		return 31 * (featured != null ? featured.hashCode() : 0) + (promotions != null ? promotions.hashCode() : 0);
	}
}
