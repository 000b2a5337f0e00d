// Stand-in for the Bukkit API (stubs/, see README): a scoreboard objective with its scores.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {

	private final Map<String, Integer> scores = new LinkedHashMap<>();
	private DisplaySlot slot;
	private String displayName = "";

	public DisplaySlot getDisplaySlot() {
		return slot;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		this.slot = slot;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Score getScore(String entry) {
		return new Score(scores, entry);
	}

	Map<String, Integer> getScores() {
		return scores;
	}
}
