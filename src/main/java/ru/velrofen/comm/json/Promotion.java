/*
 * Plain JSON model of a promotion. Position and Type go through their enums' creators, which fall
 * back to a default constant on an unknown name instead of failing.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Promotion {
    @JsonProperty("Description")
    public String description;
    @JsonProperty("Enabled")
    public boolean enabled;
    @JsonProperty("ID")
    public Integer id;
    @JsonProperty("ImageLocation")
    public String imageLocation;
    @JsonProperty("Locale")
    public String locale;
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Position")
    public PositionEnum position;
    @JsonProperty("Type")
    public PromotionTypeEnum promotionType;
    @JsonProperty("ShortDescription")
    public String shortDescription;

}
