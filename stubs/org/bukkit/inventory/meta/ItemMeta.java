// Stand-in for the Bukkit API's ItemMeta: the display name.
package org.bukkit.inventory.meta;

import java.util.Objects;

public class ItemMeta implements Cloneable {
	private String displayName;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && Objects.equals(toString(), obj.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public ItemMeta clone() {
		try {
			return (ItemMeta) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		// Prints only the quoted name, null when unset, unlike Bukkit's fuller meta text.
		return "\"" + displayName + "\"";
	}
}
