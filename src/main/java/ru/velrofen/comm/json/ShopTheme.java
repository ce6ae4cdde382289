/*
 * Jackson-bound model of a shop's visual theme. Each public field maps to one JSON key, and the
 * nested static classes hold the settings for category and item lists, item pages, logo, splash
 * screen and graphics. The no-argument constructors fill fields with empty strings or fresh nested
 * objects, so keys absent from the JSON leave non-null defaults. Each class defines value-based
 * equals and hashCode in which a null field equals only null, so two themes compare equal when all
 * their nested settings match.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ShopTheme {
	
	/**
	 * Category list settings; the item list below reuses the same ListOptions type, so both lists
	 * are read and compared the same way.
	 */
	@JsonProperty("CatsView")
	public ListOptions catListOptions;
	
	@JsonProperty("Color")
	public String mainColor;
	
	@JsonProperty("Graphics")
	public Images images;
	
	@JsonProperty("ItemView")
	public ItemViewOptions itemViewOptions;
	
	@JsonProperty("ItemsView")
	public ListOptions itemListOptions;
	
	@JsonProperty("Logo")
	public LogoOptions logoOptions;
	
	@JsonProperty("Splash")
	public SplashOptions splashOptions;
	
	@JsonProperty("LaunchpadType")
	public String launchpadType;
	
	/**
	 * Holds only the logo Type string, so equality and hash depend on that string alone.
	 */
	public static class LogoOptions {
		
		@JsonProperty("Type")
		public String type;
		
		@Override
		public boolean equals(Object o) {
			if (this != o) {
				if (!(o instanceof LogoOptions)) {
					return false;
				} else {
					LogoOptions that = (LogoOptions) o;
					// Null-safe comparison: a null type matches only another null type, and a
					// non-null type is compared by value.
					return (type != null) ? type.equals(that.type) : that.type == null;
				}
			} else {
				return true;
			}
		}
	
		@Override
		public int hashCode() {
			// Null hashes to 0, which matches the null case in equals.
			return (type != null) ? type.hashCode() : 0;
		}
	}
	
	/**
	 * Same single-string shape and equality rule as LogoOptions, bound to the splash screen's Type
	 * key.
	 */
	public static class SplashOptions {
		
		@JsonProperty("Type")
		public String type;
		
		@Override
		public boolean equals(Object o) {
			if (this != o) {
				if (!(o instanceof SplashOptions)) {
					return false;
				} else {
					SplashOptions that = (SplashOptions) o;
					return (type != null) ? type.equals(that.type) : that.type == null;
				}
			} else {
				return true;
			}
		}
	
		@Override
		public int hashCode() {
			return (type != null) ? type.hashCode() : 0;
		}
	}
	
	/**
	 * Three on/off flags for the item page; no constructor sets them, so they default to false.
	 */
	public static class ItemViewOptions {
		
		@JsonProperty("ExpandedDescription")
		public boolean expDescr;
		
		@JsonProperty("ExpandedSpecs")
		public boolean expSpecs;
		
		@JsonProperty("FullscreenPhoto")
		public boolean fullscreenPhoto;

		@Override
		public boolean equals(Object o) {
			if (this != o) {
				if (!(o instanceof ItemViewOptions)) {
					return false;
				} else {
					ItemViewOptions that = (ItemViewOptions) o;
					if (expDescr != that.expDescr) {
						return false;
					} else if (expSpecs != that.expSpecs) {
						return false;
					} else return fullscreenPhoto == that.fullscreenPhoto;
				}
			} else {
				return true;
			}
		}

		@Override
		public int hashCode() {
			// Each flag counts as 0 or 1 and is folded in with multiplier 31; with all three true
			// the result goes 1, then 31*1+1 = 32, then 31*32+1 = 993.
			int result = expDescr? 1 : 0;
			result = 31 * result + (expSpecs? 1 : 0);
			result = 31 * result + (fullscreenPhoto? 1 : 0);
			return result;
		}
	}
	
	/**
	 * Holds the buy-button color string, with the same null-safe value equality as the other
	 * single-field classes.
	 */
	public static class Colors {
		
		@JsonProperty("BuyButton")
		public String buyButton;
		
		@Override
		public boolean equals(Object o) {
			if (this != o) {
				if (!(o instanceof Colors)) {
					return false;
				} else {
					Colors colors = (Colors) o;
					return (buyButton != null) ? buyButton.equals(colors.buyButton) : colors.buyButton == null;
				}
			} else {
				return true;
			}
		}

		@Override
		public int hashCode() {
			return (buyButton != null) ? buyButton.hashCode() : 0;
		}
	}
	
	public static class ListOptions {
		
		@JsonProperty("Type")
		public String type;
		
		@Override
		public boolean equals(Object o) {
			if (this != o) {
				if (!(o instanceof ListOptions)) {
					return false;
				} else {
					ListOptions that = (ListOptions) o;
					return (type != null) ? type.equals(that.type) : that.type == null;
				}
			} else {
				return true;
			}
		}
		
		@Override
		public int hashCode() {
			return (type != null) ? type.hashCode() : 0;
		}
	}
	
	public static class DeviceTypes {
		
		@JsonProperty("Phone")
		public String phone;
		
		/**
		 * phone starts as an empty string, so a freshly built instance has no null phone.
		 */
		public DeviceTypes() {
			phone = new String();
		}
		
		@Override
		public boolean equals(Object o) {
			if (this != o) {
				if (!(o instanceof DeviceTypes)) {
					return false;
				} else {
					DeviceTypes that = (DeviceTypes) o;
					return (phone != null) ? phone.equals(that.phone) : that.phone == null;
				}
			} else {
				return true;
			}
		}

		@Override
		public int hashCode() {
			return (phone != null) ? phone.hashCode() : 0;
		}
	}
	
	/**
	 * Graphics for the theme: three strings are bound directly, while menuBackground is bound
	 * through the annotated getter and setter below, which keep it from reading back as null.
	 */
	public static class Images {
		
		@JsonProperty("LogoBackground")
		public String logoBackground;
		
		@JsonProperty("Logo")
		public String logo;
		
		@JsonProperty("Icon")
		public String icon;
		
		/**
		 * Private, so JSON access goes through the MenuBackground accessors rather than the field.
		 */
		private DeviceTypes menuBackground;
		
		public Images() {
			logoBackground = new String();
			logo = new String();
			icon = new String();
			menuBackground = new DeviceTypes();
		}
		
		@Override
		public boolean equals(Object o) {
			if (this != o) {
				if (!(o instanceof Images)) {
					return false;
				} else {
					Images images = (Images) o;
					// Compares icon, logo and logoBackground null-safely in turn and returns false
					// at the first mismatch; menuBackground is compared last and decides the
					// result.
					if (icon != null) {
						if (!icon.equals(images.icon)) {
							return false;
						}
					} else {
						if (images.icon != null) {
							return false;
						}
					}
					if (logo != null) {
						if (!logo.equals(images.logo)) {
							return false;
						}
					} else {
						if (images.logo != null) {
							return false;
						}
					}
					if (logoBackground != null) {
						if (!logoBackground.equals(images.logoBackground)) {
							return false;
						}
					} else {
						if (images.logoBackground != null) {
							return false;
						}
					}
					if (menuBackground != null) {
						return menuBackground.equals(images.menuBackground);
					} else {
						return images.menuBackground == null;
					}
				}
			} else {
				return true;
			}
		}

		@Override
		public int hashCode() {
			// Combines the same four fields that equals checks, with null counting as 0.
			int result = (icon != null) ? icon.hashCode() : 0;
			result = 31 * result + ((logo != null) ? logo.hashCode() : 0);
			result = 31 * result + ((logoBackground != null) ? logoBackground.hashCode() : 0);
			result = 31 * result + ((menuBackground != null) ? menuBackground.hashCode() : 0);
			return result;
		}

		@JsonProperty("MenuBackground")
		public DeviceTypes getMenuBackground() {
			// Falls back to a new empty DeviceTypes when the field is null, without storing it, so
			// serialization always writes an object.
			return menuBackground == null ? new DeviceTypes() : menuBackground;
		}
		
		@JsonProperty("MenuBackground")
		public void setMenuBackground(DeviceTypes menuBackground) {
			// Null input is ignored and the current value is kept, so a JSON null for
			// MenuBackground leaves the default in place.
			if (menuBackground != null) {
				this.menuBackground = menuBackground;
			}
		}
	}
	
	/**
	 * Gives each field a non-null default before Jackson overwrites the keys present in the input;
	 * the two ListOptions fields get separate instances, so changing one list's type does not
	 * touch the other.
	 */
	public ShopTheme() {
		catListOptions = new ListOptions();
		mainColor = new String();
		images = new Images();
		itemViewOptions = new ItemViewOptions();
		itemListOptions = new ListOptions();
		logoOptions = new LogoOptions();
		splashOptions = new SplashOptions();
		launchpadType = new String();
	}
	
	@Override
	public boolean equals(Object o) {
		// Compares the eight fields one by one with the null-safe rule and stops at the first
		// mismatch; splashOptions is checked last and its result is returned.
		if (this != o) {
			if (!(o instanceof ShopTheme)) {
				return false;
			} else {
				ShopTheme that = (ShopTheme) o;
				if (catListOptions != null) {
					if (!catListOptions.equals(that.catListOptions)) {
						return false;
					}
				} else {
					if (that.catListOptions != null) {
						return false;
					}
				}
				if (images != null) {
					if (!images.equals(that.images)) {
						return false;
					}
				} else {
					if (that.images != null) {
						return false;
					}
				}
				if (itemListOptions != null) {
					if (!itemListOptions.equals(that.itemListOptions)) {
						return false;
					}
				} else {
					if (that.itemListOptions != null) {
						return false;
					}
				}
				if (itemViewOptions != null) {
					if (!itemViewOptions.equals(that.itemViewOptions)) {
						return false;
					}
				} else {
					if (that.itemViewOptions != null) {
						return false;
					}
				}
				if (launchpadType != null) {
					if (!launchpadType.equals(that.launchpadType)) {
						return false;
					}
				} else {
					if (that.launchpadType != null) {
						return false;
					}
				}
				if (logoOptions != null) {
					if (!logoOptions.equals(that.logoOptions)) {
						return false;
					}
				} else {
					if (that.logoOptions != null) {
						return false;
					}
				}
				if (mainColor != null) {
					if (!mainColor.equals(that.mainColor)) {
						return false;
					}
				} else {
					if (that.mainColor != null) {
						return false;
					}
				}
				if (splashOptions != null) {
					return splashOptions.equals(that.splashOptions);
				} else {
					return that.splashOptions == null;
				}
			}
		} else {
			return true;
		}
	}

	@Override
	public int hashCode() {
		// Folds all eight fields with multiplier 31. The order differs from equals, but both cover
		// the same fields, so equal themes get equal hashes.
		int result = (catListOptions != null) ? catListOptions.hashCode() : 0;
		result = 31 * result + ((mainColor != null) ? mainColor.hashCode() : 0);
		result = 31 * result + ((images != null) ? images.hashCode() : 0);
		result = 31 * result + ((itemViewOptions != null) ? itemViewOptions.hashCode() : 0);
		result = 31 * result + ((itemListOptions != null) ? itemListOptions.hashCode() : 0);
		result = 31 * result + ((logoOptions != null) ? logoOptions.hashCode() : 0);
		result = 31 * result + ((splashOptions != null) ? splashOptions.hashCode() : 0);
		result = 31 * result + ((launchpadType != null) ? launchpadType.hashCode() : 0);
		return result;
	}

}
