// Stand-in for the core library me.samuel81.core (stubs/, see README): number parsing.
package me.samuel81.core.utils;

public class IntegerUtils {

	/** The whole number the text spells; NumberFormatException for anything else. */
	public static int resolve(String text) {
		return Integer.parseInt(text);
	}
}
