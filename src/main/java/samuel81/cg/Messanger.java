/*
 * Sends plugin text to the server log and to players, and manages the configurable message texts.
 * loadMessage binds the message config and writes a default for every Messages key that has no
 * value, then saves. getMsg, editMessage and the Message(Messages) constructor read that config,
 * so loadMessage must run before them. The nested Message class is a mutable chain for filling
 * placeholder tags and turning '&' colour codes into real ones.
 */
package samuel81.cg;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import samuel81.cg.EnumHandler.Messages;
import samuel81.cg.EnumHandler.Tag;
import samuel81.cg.EnumHandler.cfg;

public class Messanger {

	/**
	 * Set only by loadMessage; until then any lookup through getMsg or editMessage throws a
	 * NullPointerException.
	 */
	private static FileConfiguration conf;

	public static Logger getLogger() {
		return Bukkit.getLogger();
	}

	/**
	 * Every console line goes through Bukkit's logger at info level with a "[CG] " prefix.
	 */
	public static void printMessage(String message) {
		getLogger().info("[CG] " + message);
	}

	public static void sendMessage(Player p, String message) {
		p.sendMessage(ChatColor.AQUA + "[CG] " + ChatColor.RESET + message);
	}

	/**
	 * The configured text is sent as stored, so '&' codes and placeholder tags are not translated;
	 * build a Message first when those matter.
	 */
	public static void sendMessage(Player p, Messages msg) {
		sendMessage(p, getMsg(msg));
	}

	/**
	 * The key is "Message." plus the enum name passed through ConfigHandler.capitalizer, the same
	 * path loadMessage and editMessage use.
	 */
	private static String getMsg(Messages msg) {
		String path = ConfigHandler.capitalizer(msg.toString());
		return conf.getString("Message." + path);
	}

	public static void sendError(Player p) {
		p.sendMessage(ChatColor.AQUA + "[CG] " + ChatColor.DARK_RED + "An error has been occured!s");
	}

	/**
	 * The ChatColor code is written into the log text rather than a chat message.
	 */
	public static void sendError() {
		printMessage(ChatColor.DARK_RED + "An error has been occured!s");
	}

	/**
	 * Only keys with no value get a default, so texts already edited in the file survive reloads;
	 * the file is saved afterwards even when nothing was added.
	 */
	public static void loadMessage() {
		conf = ConfigHandler.getConfig(cfg.MESSAGE);
		String path = "";
		String def = "";
		for (Messages msg : Messages.values()) {
			path = ConfigHandler.capitalizer(msg.toString());
			if ((conf.get("Message." + path) == null) || (conf.getString("Message." + path) == null)) {
				switch (msg) {
				case JOIN_ARENA:
					def = "&1[PLAYER] join the game!";
					break;
				case LEFT_ARENA:
					def = "&1[PLAYER] left the game!";
					break;
				case ALREADY_INARENA:
					def = "&1You're already in game!";
					break;
				case NOT_INGAME:
					def = "&1You're not in game";
					break;
				case GAME_START:
					def = "&1Game Started!";
					break;
				case END_ROUND:
					def = "&1Round end!";
					break;
				case GAME_STOP:
					def = "&1Game stopped! either not enough player or error";
					break;
				case GAME_END:
					def = "&1Game has been ended. Hope u enjoy the game!";
					break;
				case PLAYER_LEFT_START:
					def = "&1[LEFT] player left to start!";
					break;
				case COUNTDOWN_START:
					def = "&1Countdown start!";
					break;
				case SCORE_SHOW:
					def = "&1[RED_SCORE] - [BLUE_SCORE]";
					break;
				case PLAYER_KILLED:
					def = "&1Your killed by [KILLER] with [GUN]";
					break;
				case PLAYER_KILL:
					def = "&1Killed [VICTIM] with [GUN]";
					break;
				case GAME_WINNER:
					def = "&1[WINNER] has win game in [ARENA] with score [RED_SCORE] - [BLUE_SCORE]";
					break;
				case PLAYER_WINNER:
					def = "&1[WINNER] has win game in [ARENA] with score [SCORE]";
					break;
				case ROUND_WINNER:
					def = "&1[WINNER] has win the round!";
					break;
				case WAIT_RESPAWN:
					def = "&fYou will respawn in...";
					break;
				case GAME_DRAW:
					def = "&1Game ended with draw. [RED_SCORE] - [BLUE_SCORE]";
					break;
				case WAIT_ROUND:
					def = "&1Please wait until next round start!";
					break;
				case CHAT_FORMAT:
					def = "&1[RANK][TEAM_COLOR][PLAYER]&1>[CHAT]";
					break;
				case RED_COLOR:
					def = "&c";
					break;
				case BLUE_COLOR:
					def = "&b";
					break;
				case EQUIP_TEXT:
					def = "&cEquipped";
					break;
				case EXPIRED_TEXT:
					def = "&cExpired: [DATE]";
					break;
				case UNIT_LEFT:
					def = "&cUnit lefted: [AMOUNT]";
					break;
				case HOUR_LEFT:
					def = "&cHour lefted: [AMOUNT]";
					break;
				case TYPE_TEXT:
					def = "&cGun type: [TYPE]";
					break;
				case EQUIP:
					def = "&cClick to equip";
					break;
				case GIVE_CMD:
					def = "&6Give an account coin, exp, or gun";
					break;
				case HELP_CMD:
					def = "&6Help command";
					break;
				case HELP_TITLE:
					def = "&6--- Help Menu ---";
					break;
				case INVENTORY_CMD:
					def = "&6Open gun loadout";
					break;
				case JOIN_CMD:
					def = "&6Join an arena";
					break;
				case LEAVE_CMD:
					def = "&6Leave an arena";
					break;
				case LIST_CMD:
					def = "&6List of all arena";
					break;
				case SHOP_CMD:
					def = "&6Open gun shop";
					break;
				case STATS_CMD:
					def = "&6Check player stats";
					break;
				case ARENA_CMD:
					def = "&6Create, Remove, Start, Stop, Edit, Set lobby, and Adding spawn to arena";
					break;
				case GUN_CMD:
					def = "&6Add or remove gun to/from game";
					break;
				case MESSAGE_CMD:
					def = "&6Edit and show game message";
					break;
				case GROUP_CMD:
					def = "&6Add or remove gun group (Grouping all gun into one)";
					break;
				case GROUP_TEXT:
					def = "&cGroup: [GROUP]";
					break;
				case MISSION_CMD:
					def = "&6Mission command";
					break;
				case PERKS_CMD:
					def = "&6Open Perks GUI";
					break;
				case MISSION_COMPLETE:
					def = "&6[MISSION] Mission completed!";
					break;
				case MISSION_TAKEN:
					def = "&6[MISSION] Taken";
					break;
				case MISSION_REMOVED:
					def = "&6[MISSION] Completed!";
					break;
				case CHAIN_KILLER_OBJECTIVE_INFO:
					def = "&6Achieve [AMOUNT] chain killer on the game!";
					break;
				case COIN_REWARD_INFO:
					def = "&6Get [AMOUNT] game coin";
					break;
				case COMMAND_REWARD_INFO:
					def = "&6Run command";
					break;
				case STAT_POINT_REWARD_INFO:
					def = "&6Get [AMOUNT] of stats point";
					break;
				case DOUBLE_KILL_OBJECTIVE_INFO:
					def = "&6ssAchieve [AMOUNT] double kill on the game";
					break;
				case EXP_REWARD_INFO:
					def = "&6Get [AMOUNT]EXP";
					break;
				case HEADSHOT_OBJECTIVE_INFO:
					def = "&6Achieve [AMOUNT] headshot on the game";
					break;
				case JOIN_OBJECTIVE_INFO:
					def = "&6Join [AMOUNT] game!";
					break;
				case KILL_OBJECTIVE_INFO:
					def = "&6Achieve [AMOUNT] kill on the game";
					break;
				case TRIPLE_KILL_OBJECTIVE_INFO:
					def = "&6Achieve [AMOUNT] triple kill on the game";
					break;
				case WEAPON_REWARD_INFO:
					def = "&6Get [AMOUNT] unit of [GUN]";
				}
				// Each default keeps its '&' colour codes and bracketed tags as plain text; they
				// are resolved later through Message.
				conf.set("Message." + path, def);
			}
		}
		ConfigHandler.saveConfig(cfg.MESSAGE, true);
	}

	/**
	 * Returns false without saving when input is null or equals the stored text. Otherwise it
	 * stores the new text, saves the file and returns true.
	 */
	public static boolean editMessage(Messages msg, String input) {
		if (input != null) {
			String path = ConfigHandler.capitalizer(msg.toString());
			if (input.equals(conf.getString("Message." + path))) {
				return false;
			}
			conf.set("Message." + path, input);
			ConfigHandler.saveConfig(cfg.MESSAGE, true);
			return true;
		}
		return false;
	}

	/**
	 * Each method changes the held text in place and returns this, so calls chain. Order matters:
	 * replacing tags before translateColor also converts '&' codes inside the inserted text, while
	 * replacing after leaves them as literal '&'.
	 */
	public static class Message {

		private String msg;

		public Message(String input) {
			this.msg = input;
		}

		public Message(Messages input) {
			this.msg = Messanger.getMsg(input);
		}

		public Message translateColor() {
			msg = ChatColor.translateAlternateColorCodes('&', this.msg);
			return this;
		}

		/**
		 * String.replace swaps every literal occurrence of the tag's text, not just the first.
		 */
		public Message replace(Tag tag, String replacer) {
			msg = this.msg.replace(tag.getTag(), replacer);
			return this;
		}

		public Message toUpperCase() {
			msg = this.msg.toUpperCase();
			return this;
		}

		public Message toLowerCase() {
			msg = msg.toLowerCase();
			return this;
		}

		/**
		 * Uses the same capitalizer as the config key paths.
		 */
		public Message upperFirst() {
			msg = ConfigHandler.capitalizer(this.msg);
			return this;
		}

		@Override
		public String toString() {
			return this.msg;
		}
	}
}
