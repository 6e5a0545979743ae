// Stand-in for the Bukkit API's Inventory: a fixed number of slots, null when empty.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

public class Inventory {
	private final ItemStack[] contents;

	public Inventory(int size) {
		contents = new ItemStack[size];
	}

	public Inventory(Inventory first, Inventory second) {
		contents = Arrays.copyOf(first.contents, first.contents.length + second.contents.length);
		System.arraycopy(second.contents, 0, contents, first.contents.length, second.contents.length);
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	/** Each stack goes to the first empty slot; when none is left, it is not added. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int slot = Arrays.asList(contents).indexOf(null);
			if (slot >= 0) {
				contents[slot] = item.clone();
			}
		}
	}

	/** True when the stacks similar to item add up to amount or more. */
	public boolean containsAtLeast(ItemStack item, int amount) {
		int total = 0;
		for (ItemStack stack : contents) {
			if (stack != null && stack.isSimilar(item)) {
				total += stack.getAmount();
			}
		}
		return total >= amount;
	}

	@Override
	public String toString() {
		return Arrays.stream(contents).filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(", "));
	}
}
