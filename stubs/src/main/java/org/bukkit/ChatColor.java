// Stand-in for the Bukkit API (not the real thing): colour codes are the section sign and one code character.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
	private static final Pattern COLOR_CODE = Pattern.compile("(?i)\u00A7[0-9a-fk-or]");

	private ChatColor() { }

	public static String stripColor(String input) {
		return input == null ? null : COLOR_CODE.matcher(input).replaceAll("");
	}
}
