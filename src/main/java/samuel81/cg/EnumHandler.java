/*
 * Groups the enums shared across the plugin: stat perks, message placeholder tags, weapon slots,
 * durations, arena settings, game states and modes, config files, message keys, mission
 * objectives, player data fields and rewards. Most of them carry a static lookup that scans
 * values(), compares without regard to case and returns null when nothing matches. ObjectiveType
 * and Reward also turn a constant into its colored info message. Reward.sendReward parses reward
 * strings of the form INITIAL/value and applies each one to a player, through the arena's
 * PlayerHandler when the player is in an arena.
 */
package samuel81.cg;

import java.util.List;

import me.samuel81.core.utils.IntegerUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import samuel81.cg.arena.Arenas;
import samuel81.cg.arena.player.PlayerHandler;
import samuel81.cg.gun.Guns;

public class EnumHandler {

	public static enum Stat_Perks {
		FIRE_RATE, ACCURACY, DAMAGE, RELOAD_SPEED, ARMOR, MAGAZINE_EXTEND;
		
		/**
		 * Matches on the constant name without regard to case, e.g. "fire_rate" gives FIRE_RATE;
		 * str must not be null, because it is lower-cased before comparing.
		 */
		public static Stat_Perks getPerks(String str) {
			for (Stat_Perks perks : values())
				if (perks.toString().toLowerCase().equalsIgnoreCase(str.toLowerCase()))
					return perks;
			return null;
		}
	}
	
	/**
	 * Each constant holds the placeholder text that appears in message strings. That text is the
	 * constant's name in square brackets, except for BOMB_STATUS, whose text is "[BOMB]".
	 */
	public static enum Tag {
		PLAYER("[PLAYER]"), 
		ARENA("[ARENA]"), 
		LEFT("[LEFT]"), 
		RED_SCORE("[RED_SCORE]"), 
		BLUE_SCORE("[BLUE_SCORE]"), 
		KILLER("[KILLER]"), 
		VICTIM("[VICTIM]"), 
		GUN("[GUN]"), 
		TIME("[TIME]"), 
		WINNER("[WINNER]"),
		RANK("[RANK]"),
		TEAM_COLOR("[TEAM_COLOR]"),
		CHAT("[CHAT]"),
		DATE("[DATE]"),
		AMOUNT("[AMOUNT]"),
		TYPE("[TYPE]"), 
		TEAM("[TEAM]"), 
		GROUP("[GROUP]"),
		MISSION("[MISSION]"),
		SCORE("[SCORE]"),
		
		BOMB_STATUS("[BOMB]");

		private String tags;

		public String getTag() {
			return tags;
		}

		private Tag(String tag) {
			tags = tag;
		}

		/**
		 * Matches the constant name without brackets: "bomb_status" finds BOMB_STATUS, while
		 * "[BOMB]" finds nothing.
		 */
		public static Tag checkTag(String input) {
			for (Tag t : values())
				if (t.toString().toLowerCase().equalsIgnoreCase(input.toLowerCase()))
					return t;
			return null;
		}
		
		/**
		 * Matches the bracketed text instead, so "[bomb]" finds BOMB_STATUS.
		 */
		public static Tag checkTagWithBracket(String input) {
			for (Tag t : values())
				if (t.getTag().equalsIgnoreCase(input))
					return t;
			return null;
		}
		
		/**
		 * True when any tag text appears anywhere in the input, ignoring case; for example, "Hi
		 * [player]!" gives true.
		 */
		public static boolean isContacinsTag (String input) {
			for (Tag t : values())
				if (input.toLowerCase().contains(t.getTag().toLowerCase()))
					return true;
			return false;
		}
	}
	
	public static enum GunType {
		PRIMARY, SECONDARY, MELEE, EXPLOSIVE, TACTICAL;
		
		public static GunType matchType(String m) {
			for (GunType gun : values())
				if (gun.toString().equalsIgnoreCase(m))
					return gun;
			return null;
		}
	}
	
	public static enum DurationType {
		UNIT, HOUR, INFINITE;
		
		/**
		 * Lower-cases m before comparing, so a null m throws here rather than returning null as
		 * matchType does.
		 */
		public static DurationType matchDuration(String m) {
			for (DurationType dur : values())
				if (dur.toString().toLowerCase().equalsIgnoreCase(m.toLowerCase()))
					return dur;
			return null;
		}
	}

	public static enum DataType {
		MAX_PLAYERS, MIN_PLAYERS, GAMEMODE, SCORE_TO_WIN, ROUND_TIMER, START_COUNTDOWN, INGAME_JOIN, LOBBY, RED_SPAWN, BLUE_SPAWN, SPAWN, SPEC_SPAWN, SIGN, RESPAWN_TIME, SCOREBOARD_MESSAGE, SCOREBOARD_TITLE, WIN_REWARD;

		/**
		 * A null input just gives null, since equalsIgnoreCase(null) is false.
		 */
		public static DataType match(String input) {
			for (DataType type : values())
				if (type.toString().toLowerCase().equalsIgnoreCase(input))
					return type;
			return null;
		}
	}

	public static enum GameState {
		STARTING, STOPPING, STOPPED, RUNNING;
	}

	public static enum TimerType {
		STARTING, ROUND;
	}

	public static enum GameType {
		TDM;
		
		public static GameType getMode(String m) {
			for (GameType mode : values())
				if (mode.toString().equalsIgnoreCase(m))
					return mode;
			return null;
		}
	}
	
	/**
	 * One constant for each file that ConfigHandler loads and saves.
	 */
	public static enum cfg {
		ARENA, MESSAGE, ITEM, RANK, MISSION;
	}

	public static enum Messages {
		JOIN_ARENA, LEFT_ARENA, ALREADY_INARENA, NOT_INGAME, GAME_START, END_ROUND, GAME_STOP, GAME_END, PLAYER_LEFT_START, COUNTDOWN_START, SCORE_SHOW, PLAYER_KILLED, PLAYER_KILL, 
		
		GAME_WINNER, PLAYER_WINNER, WAIT_RESPAWN, GAME_DRAW, WAIT_ROUND, ROUND_WINNER,
		
		CHAT_FORMAT, RED_COLOR, BLUE_COLOR, EQUIP_TEXT, EXPIRED_TEXT, UNIT_LEFT, TYPE_TEXT, HOUR_LEFT, GROUP_TEXT, EQUIP, MISSION_TAKEN, MISSION_COMPLETE, MISSION_REMOVED,
		
		HELP_TITLE, HELP_CMD, LIST_CMD, STATS_CMD, SHOP_CMD, INVENTORY_CMD, LEAVE_CMD, ARENA_CMD, GUN_CMD, MESSAGE_CMD, GIVE_CMD, GROUP_CMD, JOIN_CMD, MISSION_CMD, PERKS_CMD, 
		
		COIN_REWARD_INFO, WEAPON_REWARD_INFO, EXP_REWARD_INFO, COMMAND_REWARD_INFO, STAT_POINT_REWARD_INFO, KILL_OBJECTIVE_INFO, JOIN_OBJECTIVE_INFO, DOUBLE_KILL_OBJECTIVE_INFO, 
		TRIPLE_KILL_OBJECTIVE_INFO, CHAIN_KILLER_OBJECTIVE_INFO, HEADSHOT_OBJECTIVE_INFO;
		
		public static Messages getMessage(String m) {
			for (Messages msg : values())
				if (msg.toString().equalsIgnoreCase(m))
					return msg;
			return null;
		}
	}
	
	public static enum ObjectiveType {
		KILL("K"), JOIN("J"), DOUBLE_KILL("DK"), TRIPLE_KILL("TK"), CHAIN_KILLER("CK"), HEADSHOT("HS");
		
		private String initial;
		
		public String getInitial() {
			return initial;
		}
		
		private ObjectiveType(String initial) {
			this.initial = initial;
		}
		
		/**
		 * Matches the short code without regard to case, e.g. "dk" gives DOUBLE_KILL.
		 */
		public static ObjectiveType checkInitial (String str) {
			for (ObjectiveType obj : values())
				if (obj.getInitial().toLowerCase().equalsIgnoreCase(str.toLowerCase()))
					return obj;
			return null;
		}
		
		/**
		 * Returns the colored info message for the type. None of the current constants reaches the
		 * default branch, which would return "".
		 */
		public static String getInfo(ObjectiveType type) {
			switch (type) {
			case CHAIN_KILLER:
				return new Messanger.Message(Messages.CHAIN_KILLER_OBJECTIVE_INFO).translateColor().toString();
			case DOUBLE_KILL:
				return new Messanger.Message(Messages.DOUBLE_KILL_OBJECTIVE_INFO).translateColor().toString();
			case HEADSHOT:
				return new Messanger.Message(Messages.HEADSHOT_OBJECTIVE_INFO).translateColor().toString();
			case JOIN:
				return new Messanger.Message(Messages.JOIN_OBJECTIVE_INFO).translateColor().toString();
			case KILL:
				return new Messanger.Message(Messages.KILL_OBJECTIVE_INFO).translateColor().toString();
			case TRIPLE_KILL:
				return new Messanger.Message(Messages.TRIPLE_KILL_OBJECTIVE_INFO).translateColor().toString();
			default:
				return "";
			}
		}
	}
	
	public static enum PlayerData {
		KILL, DEATH, HEADSHOT, COIN, EXP, RANK, OWNED_GUN, 
		PRIMARY, SECONDARY, MELEE, EXPLOSIVE, TACTICAL,
		TAKING_MISSION, CURRENT_MISSION, 
		FIRE_RATE, ACCURACY, DAMAGE, RELOAD_SPEED, ARMOR, MAGAZINE, STAT_POINT
	}
	
	public static enum Reward {
		COIN("C"), WEAPON("W"), EXP("E"), STAT_POINT("SP"), COMMAND("CMD");
		
		private String initial;
		
		public String getInitial() {
			return initial;
		}
		
		private Reward(String initial) {
			this.initial = initial;
		}
		
		/**
		 * Matches the short code without regard to case, e.g. "sp" gives STAT_POINT; a null or
		 * unknown code gives null.
		 */
		public static Reward match(String initial) {
			for (Reward r : values())
				if (r.getInitial().toLowerCase().equalsIgnoreCase(initial))
					return r;
			return null;
		}
		
		public static String getInfo(Reward type) {
			switch (type) {
			case COIN:
				return new Messanger.Message(Messages.COIN_REWARD_INFO).translateColor().toString();

			case COMMAND:
				return new Messanger.Message(Messages.COMMAND_REWARD_INFO).translateColor().toString();
				
			case EXP:
				return new Messanger.Message(Messages.EXP_REWARD_INFO).translateColor().toString();
				
			case STAT_POINT:
				return new Messanger.Message(Messages.STAT_POINT_REWARD_INFO).translateColor().toString();
				
			case WEAPON:
				return new Messanger.Message(Messages.WEAPON_REWARD_INFO).translateColor().toString();
				
			default:
				return "";
			}
		}
		
		/**
		 * Each entry is "INITIAL/value", or "W/gun/amount" for weapons; for example, "C/100" adds
		 * 100 coins and "W/Deagle/3" buys that gun with amount 3. Entries with no "/", with only
		 * one part or with an unknown initial are skipped. A value that fails to parse as a number
		 * reaches a break, which ends the whole loop, so the later entries in the list are not
		 * applied.
		 */
		public static void sendReward(Player p, List<String> list) {
			for (String s : list) {
				if (!s.contains("/")) continue;
				String[] sp1 = s.split("/");
				if (sp1.length < 2 || match(sp1[0]) == null) continue;
				Reward r = match(sp1[0]);
				// In an arena, the arena's existing handler for the player is used; otherwise a
				// new PlayerHandler is built for each entry.
				PlayerHandler ph = Arenas.isInArena(p) ? Arenas.getArena(p).getHandler(p) : new PlayerHandler(p);
				if (r == COIN) {
					try {
						ph.addCoin(IntegerUtils.resolve(sp1[1]));
					} catch (NumberFormatException e) {
						break;
					}
				} else if (r == EXP) {
					try {
						ph.addExp(IntegerUtils.resolve(sp1[1]));
					} catch (NumberFormatException e) {
						break;
					}
				} else if (r == WEAPON) {
					// Two parts buy one gun and three parts take the amount from the third part;
					// an entry with more parts buys nothing.
					if (sp1.length == 2) {
						
						Guns.buyGun(Guns.getGun(sp1[1]).getName(), p, 1);
					} else if (sp1.length == 3) {
						try {
							Guns.buyGun(Guns.getGun(sp1[1]).getName(), p, IntegerUtils.resolve(sp1[2]));
						} catch (NumberFormatException e) {
							break;
						}
					}
						
				} else if (r == STAT_POINT) {
					try {
						// The stat points are added to the current total.
						ph.setStatPoint(ph.getStatPoint() + IntegerUtils.resolve(sp1[1]));
					} catch (NumberFormatException e) {
						break;
					}
				} else if (r == COMMAND) {
					// The command runs as the console: all the text after the first "/", slashes
					// included. Every "[PLAYER]" in it is replaced by the player's name.
					Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), s.substring(s.indexOf("/") + 1).replace(Tag.PLAYER.getTag(), p.getName()));
				}
			}
		}
	}
}
