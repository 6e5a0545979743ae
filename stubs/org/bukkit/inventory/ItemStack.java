// Stand-in for the Bukkit API's ItemStack: a type, an amount and an optional meta.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private ItemMeta meta;

	public ItemStack() {
		this(Material.AIR);
	}

	public ItemStack(Material type) {
		this.type = type;
		this.amount = 1;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/** A copy of the meta, new when none is set; a written book's is a BookMeta. */
	public ItemMeta getItemMeta() {
		return meta != null ? meta.clone() : type == Material.WRITTEN_BOOK ? new BookMeta() : new ItemMeta();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/** Same type and meta, whatever the amounts. */
	public boolean isSimilar(ItemStack stack) {
		return stack != null && stack.type == type && Objects.equals(stack.meta, meta);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ItemStack stack && stack.amount == amount && isSimilar(stack);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, meta);
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack copy = (ItemStack) super.clone();
			copy.meta = meta == null ? null : meta.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return type + "x" + amount + (meta == null ? "" : " " + meta);
	}
}
