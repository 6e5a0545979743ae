// Stand-in for the Bukkit API's BookMeta: a written book's pages.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class BookMeta extends ItemMeta {
	private List<String> pages = new ArrayList<String>();

	public void setPages(List<String> pages) {
		this.pages = new ArrayList<String>(pages);
	}

	@Override
	public String toString() {
		return super.toString() + " pages " + pages;
	}
}
