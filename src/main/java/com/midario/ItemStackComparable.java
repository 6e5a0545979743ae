package com.midario;

import org.bukkit.inventory.ItemStack;

/**
 * A simple extension that redefines equals to call isSimilar.
 *
 */
public class ItemStackComparable extends ItemStack {

  /**
   * Equality ignores stack amount, because isSimilar compares everything but it.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof ItemStack) {
      return isSimilar((ItemStack) obj);
    } else {
      return false;
    }
  }

}
