// Stand-in for the Bukkit API's chat colours, printing as their colour codes.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), RED('c'), GOLD('6');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String stripColor(String text) {
		return text.replaceAll("\u00a7.", "");
	}
}
