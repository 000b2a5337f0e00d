// Stand-in for the Bukkit API (stubs/, see README): chat colour codes in the section-sign form.
package org.bukkit;

public enum ChatColor {
	BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'),
	GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'),
	WHITE('f'), MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

	public static final char COLOR_CHAR = '\u00A7';
	private static final String CODES = "0123456789abcdefklmnor";

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return new String(new char[] { COLOR_CHAR, code });
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] b = textToTranslate.toCharArray();
		for (int i = 0; i < b.length - 1; i++) {
			if (b[i] == altColorChar && CODES.indexOf(Character.toLowerCase(b[i + 1])) > -1) {
				b[i] = COLOR_CHAR;
				b[i + 1] = Character.toLowerCase(b[i + 1]);
			}
		}
		return new String(b);
	}

	public static String stripColor(String input) {
		return input == null ? null : input.replaceAll("(?i)" + COLOR_CHAR + "[0-9a-fk-or]", "");
	}

	/** The colour and formats in force at the end of the text, e.g. "§c§l" for "§cred §lbold". */
	public static String getLastColors(String input) {
		String result = "";
		for (int i = input.length() - 2; i >= 0; i--) {
			int c = CODES.indexOf(Character.toLowerCase(input.charAt(i + 1)));
			if (input.charAt(i) == COLOR_CHAR && c > -1) {
				result = values()[c] + result;
				// a colour or a reset ends the search; formats before it still apply
				if (c < 16 || c == CODES.length() - 1)
					break;
			}
		}
		return result;
	}
}
