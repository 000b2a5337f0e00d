// Stand-in for the Bukkit API (stubs/, see README): a scoreboard's teams and objectives.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Scoreboard {

	private final Map<String, Team> teams = new LinkedHashMap<>();
	private final Map<String, Objective> objectives = new LinkedHashMap<>();

	public Team registerNewTeam(String name) {
		if (teams.containsKey(name))
			throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		Team team = new Team();
		teams.put(name, team);
		return team;
	}

	public Team getTeam(String name) {
		return teams.get(name);
	}

	/**
	 * The criteria is ignored here; Bukkit stores it.
	 */
	public Objective registerNewObjective(String name, String criteria) {
		if (objectives.containsKey(name))
			throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		Objective objective = new Objective();
		objectives.put(name, objective);
		return objective;
	}

	/**
	 * Here several objectives may share a slot and the first registered wins; Bukkit moves the
	 * slot off the old one.
	 */
	public Objective getObjective(DisplaySlot slot) {
		for (Objective o : objectives.values())
			if (o.getDisplaySlot() == slot)
				return o;
		return null;
	}

	/** The sidebar as a client shows it: the title, then each line, highest score first. */
	public List<String> getSidebar() {
		List<String> lines = new ArrayList<>();
		Objective o = getObjective(DisplaySlot.SIDEBAR);
		if (o == null)
			return lines;
		lines.add(o.getDisplayName());
		List<Map.Entry<String, Integer>> scores = new ArrayList<>(o.getScores().entrySet());
		scores.sort((a, b) -> b.getValue() - a.getValue());
		for (Map.Entry<String, Integer> s : scores) {
			String line = s.getKey();
			for (Team t : teams.values())
				if (t.hasEntry(line))
					line = t.getPrefix() + line + t.getSuffix();
			lines.add(line);
		}
		return lines;
	}
}
