/*
 * Models a mission as an ordered list of objectives, a list of reward strings and a cost, stored
 * under "Missions.<name>" in the mission config. load appends the stored values, code only creates
 * an entry that doesn't exist yet, and recode only overwrites one that does. removeObjectives and
 * removeReward persist through recode. Objective stores a type, a goal and an optional subgoal,
 * and converts to and from the string "initial;goal[;subgoal]".
 */
package samuel81.cg.mission;

import java.util.ArrayList;
import java.util.List;

import me.samuel81.core.utils.IntegerUtils;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import samuel81.cg.ConfigHandler;
import samuel81.cg.EnumHandler;

public class Missions {

	private String name;
	private List<Objective> objectives;
	private List<String> reward;
	private int cost = 0;
	
	public Missions(String name) {
		this.name = name;
		this.objectives = new ArrayList<>();
		this.reward = new ArrayList<>();
	}
	
	public Missions(String name, String... obj) {
		this.name = name;
		this.objectives = new ArrayList<>();
		this.reward = new ArrayList<>();
		for (String s : obj)
			this.addObjectives(new Objective(s));
	}
	
	public List<String> getReward(){
		return this.reward;
	}
	
	public List<Objective> getObjective(){
		return this.objectives;
	}
	
	public void addReward(String reward){
		this.reward.add(reward);
	}
	
	/**
	 * Position is the list index found by indexOf, so this returns the objective at index post, or
	 * null when the index is out of range.
	 */
	public Objective getObjective(int post) {
		for (Objective o : this.objectives)
			if (this.getPosition(o) == post)
				return o;
		return null;
	}
	
	public int getCost(){
		return cost;
	}
	
	public String getName(){
		return name;
	}
	
	public void setCost(int i) {
		this.cost = i;
	}
	
	public int getPosition(Objective obj){
		return this.objectives.indexOf(obj);
	}
	
	public void addObjectives(Objective obj){
		this.objectives.add(obj);
	}
	
	/**
	 * Returns false for an id past the end. Otherwise the in-memory removal stays, and the result
	 * is recode's, which is false when the mission has no config entry yet.
	 */
	public boolean removeObjectives(int id){
		if (id >= this.objectives.size())
			return false;
		this.objectives.remove(id);
		return recode();
	}
	
	public boolean removeReward(int id){
		if (id >= this.reward.size())
			return false;
		this.reward.remove(id);
		return recode();
	}
	
	public void sendReward(Player p){
		EnumHandler.Reward.sendReward(p, reward);
	}
	
	/**
	 * Appends to the current lists, so calling it twice doubles the objectives and rewards. A
	 * missing Cost reads as 0.
	 */
	public boolean load() {
		FileConfiguration c = ConfigHandler.getConfig(EnumHandler.cfg.MISSION);
		if (c.get("Missions." + this.name) == null)
			return false;
		List<String> list = c.getStringList("Missions." + this.name + ".Objectives") != null ?
				c.getStringList("Missions." + this.name + ".Objectives") : new ArrayList<>();
		for (String s : list) {
			Objective o = new Objective(s);
			this.addObjectives(o);
		}
		if (c.getStringList("Missions." + this.name + ".Reward") != null) 
			this.reward.addAll(c.getStringList("Missions." + this.name + ".Reward"));
		this.cost = c.getInt("Missions." + this.name + ".Cost");
		return true;
	}
	
	/**
	 * Writes all three keys, including empty lists.
	 */
	public boolean recode() {
		FileConfiguration c = ConfigHandler.getConfig(EnumHandler.cfg.MISSION);
		if (c.get("Missions." + this.name) == null)
			return false;
		List<String> o = new ArrayList<>();
		for (Objective obj : this.objectives)
			o.add(obj.toString());
		c.set("Missions." + this.name + ".Objectives", o);
		c.set("Missions." + this.name + ".Reward", this.reward);
		c.set("Missions." + this.name + ".Cost", this.cost);
		ConfigHandler.saveConfig(EnumHandler.cfg.MISSION, true);
		return true;
	}
	
	/**
	 * Returns false if the entry already exists. Empty objective and reward lists are not written,
	 * but cost always is.
	 */
	public boolean code() {
		FileConfiguration c = ConfigHandler.getConfig(EnumHandler.cfg.MISSION);
		if (c.get("Missions." + this.name) != null)
			return false;
		c.set("Missions." + this.name, "");
		if (this.objectives.size() > 0) {
			List<String> o = new ArrayList<>();
			for (Objective obj : this.objectives)
				o.add(obj.toString());
			c.set("Missions." + this.name + ".Objectives", o);
		}
		if (this.reward.size() > 0)
			c.set("Missions." + this.name + ".Reward", this.reward);
		c.set("Missions." + this.name + ".Cost", this.cost);
		ConfigHandler.saveConfig(EnumHandler.cfg.MISSION, true);
		return true;
	}
	
	public static class Objective {
		
		private EnumHandler.ObjectiveType objective;
		private int goal;
		private String subgoal;
		
		public Objective() {
			this.objective = EnumHandler.ObjectiveType.KILL;
			this.goal = 1;
			this.subgoal = "";
		}
		
		/**
		 * Two parts leave the subgoal empty and three set it. Any other count leaves the type and
		 * subgoal null and the goal 0.
		 */
		public Objective(String input) {
			String[] s = input.split(";");
			if (s != null) {
				if (s.length == 2) {
					this.objective = EnumHandler.ObjectiveType.checkInitial(s[0].toUpperCase());
					this.goal = IntegerUtils.resolve(s[1]);
					this.subgoal = "";
				}else if (s.length == 3) {
					this.objective = EnumHandler.ObjectiveType.checkInitial(s[0].toUpperCase());
					this.goal = IntegerUtils.resolve(s[1]);
					this.subgoal = s[2];
				}
			}
		}
		
		public Objective(EnumHandler.ObjectiveType type) {
			this.objective = type;
			this.goal = 1;
			this.subgoal = "";
		}
		
		public Objective(EnumHandler.ObjectiveType type, int goal) {
			this.objective = type;
			this.goal = goal;
			this.subgoal = "";
		}
		
		public Objective(EnumHandler.ObjectiveType type, int goal, String subgoal) {
			this.objective = type;
			this.goal = goal;
			this.subgoal = subgoal;
		}
		
		/**
		 * Formats the enum constant's name through ConfigHandler.capitalizer.
		 */
		public String getName() {
			return ConfigHandler.capitalizer(this.objective.toString());
		}
		
		public int getGoal() {
			return this.goal;
		}
		
		public String getSubGoal() {
			return this.subgoal;
		}
		
		public EnumHandler.ObjectiveType getType() {
			return this.objective;
		}
		
		@Override
		public String toString() {
			// An empty subgoal drops the third part, so a goal of 5 gives "<initial>;5", which the
			// two-part constructor reads back.
			return this.subgoal.equalsIgnoreCase("") ? this.objective.getInitial() + ";" + this.goal : 
				this.objective.getInitial() + ";" + this.goal + ";" + this.subgoal;
		}
		
	}
	
}
