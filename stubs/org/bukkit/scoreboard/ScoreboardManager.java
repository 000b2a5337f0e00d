// Stand-in for the Bukkit API (stubs/, see README): hands out scoreboards.
package org.bukkit.scoreboard;

public class ScoreboardManager {

	private final Scoreboard main = new Scoreboard();

	public Scoreboard getMainScoreboard() {
		return main;
	}

	public Scoreboard getNewScoreboard() {
		return new Scoreboard();
	}
}
