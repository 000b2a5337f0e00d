// Stand-in for the Bukkit API (stubs/, see README): a scoreboard team: entries shown with a prefix and
// a suffix.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

public class Team {

	public enum Option {
		NAME_TAG_VISIBILITY
	}

	public enum OptionStatus {
		FOR_OTHER_TEAMS
	}

	private final Set<String> entries = new HashSet<>();
	private String prefix = "";
	private String suffix = "";

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void addEntry(String entry) {
		// Unlike Bukkit, the entry stays in any old team.
		entries.add(entry);
	}

	public boolean hasEntry(String entry) {
		return entries.contains(entry);
	}

	/** The stand-in client shows no name tags, so the option changes nothing. */
	public void setOption(Option option, OptionStatus status) {
	}
}
