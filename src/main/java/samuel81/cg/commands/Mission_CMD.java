/*
 * Manages missions through one subcommand: a lone mission name opens its GUI for a player, and a
 * second word picks an action (create, delete, add or remove an objective, set the cost, add or
 * remove a reward). Each action checks its own permission, the argument count and that the mission
 * exists before calling MissionsManager. A failed manager call, a missing mission or a non-integer
 * number returns WRONG_USAGE, sometimes with a usage line or a help list. Tab completion follows
 * the same word positions, offering mission names, actions, objective types, reward types and gun
 * names.
 */
package samuel81.cg.commands;

import java.util.ArrayList;
import java.util.List;

import me.samuel81.core.utils.IntegerUtils;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

import samuel81.cg.EnumHandler;
import samuel81.cg.gun.Guns;
import samuel81.cg.mission.Missions;
import samuel81.cg.mission.MissionsManager;

/**
 * Subcommand that creates, deletes and edits missions by name; a failure returns WRONG_USAGE, as
 * bad usage does.
 */
public class Mission_CMD extends Commands {

	public Mission_CMD() {
		super("{cmd} [Mission] <arg1>");
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd,
			String label, String[] args) {
		List<String> list = new ArrayList<String>();
		if(args.length <= 1) {
			// Completion is by position: the first word completes mission names, the second the
			// action names, and later words depend on the action.
			addCompletions(list, args.length == 0 ? "" : args[0], true, Stringifier.STRING, MissionsManager.getMissions());
		} else if(args.length == 2) {
			addCompletions(list, args[1], true, Stringifier.STRING, "create", "delete", "addobjective", "remobjective", "setcost", "addreward", "remreward");
		} else if(args.length >= 3) {
			if(args[1].equalsIgnoreCase("addobjective")) {
				addCompletions(list, args[2], true, Stringifier.OTYPE, EnumHandler.ObjectiveType.values());
			} else if(args[1].equalsIgnoreCase("addreward")) {
				if(args.length == 3) {
					addCompletions(list, args[2], true, Stringifier.REWARD, EnumHandler.Reward.values());
				} else if(args.length == 4) {
					// Gun names are offered only for the fourth word, and only when the reward
					// initial typed is W, ignoring case.
					if(args[2].equalsIgnoreCase("W")) {
						addCompletions(list, args[3], true, Stringifier.GUN, Guns.getGuns());
					}
				}
			}
		}
		return list;
	}

	@Override
	public int execute() {
		// A lone mission name needs a player sender and an existing mission before the GUI opens.
		if(args.length == 1) {
			if(!isPlayer) return MUST_BE_PLAYER;
			if(MissionsManager.getMissions(args[0]) == null) return WRONG_USAGE;
			MissionsManager.openGUI(p, args[0]);
		} else {
			// Only an empty argument list reaches this branch, so it prints the full usage.
			if(args.length <= 1) {
				send("/cg mission [Name]");
				send("/cg mission [Name] create");
				send("/cg mission [Name] delete");
				send("/cg mission [Name] addobjective [Objective_Initial]");
				send("/cg mission [Name] addobjective [Objective_Initial] [Goal_Amount]");
				send("/cg mission [Name] remobjective [Line_Number]");
				send("/cg mission [Name] setcost [Cost]");
				send("/cg mission [Name] addreward [Reward_Initial] [Amount]");
				send("/cg mission [Name] addreward W [Gun_Name] [Amount]");
				send("/cg mission [Name] addreward CMD [Command]");
				send("/cg mission [Name] remreward [Line_Number]");
				return WRONG_USAGE;
			} else {
				if(args[1].equalsIgnoreCase("create")) {
					if(!hasPerm("cg.mission") && !hasPerm("cg.mission.create") && !hasPerm("cg.admin")) return NO_PERMISSION;
					// create takes no words after the action; extra ones print its usage line.
					// Here the permission is checked first, while delete checks the argument count
					// first.
					if(args.length != 2) {
						send(ChatColor.DARK_RED + "/cg mission [Name] create");
						return WRONG_USAGE;
					} else {
						// Any false result from createMission is reported as WRONG_USAGE with no
						// further message.
						if(!MissionsManager.createMission(args[0])) return WRONG_USAGE;
						send(ChatColor.YELLOW + args[0] + " created as a mission! please set the cost, objective and reward immediately!");
					}
				} else if(args[1].equalsIgnoreCase("delete")) {
					if(args.length != 2) {
						send(ChatColor.DARK_RED + "/cg mission [Name] delete");
						return WRONG_USAGE;
					} else {
						if(!hasPerm("cg.mission") && !hasPerm("cg.mission.delete") && !hasPerm("cg.admin")) return NO_PERMISSION;
						if(MissionsManager.getMissions(args[0]) == null) return WRONG_USAGE;
						if(!MissionsManager.deleteMission(MissionsManager.getMissions(args[0]))) return WRONG_USAGE;
						send(ChatColor.YELLOW + args[0] + " Missions has deleted!");
					}
				} else if(args[1].equalsIgnoreCase("addobjective")) {
					if(!hasPerm("cg.mission") && !hasPerm("cg.mission.objective") && !hasPerm("cg.admin")) return NO_PERMISSION;
					if(args.length == 3) {
						if(MissionsManager.getMissions(args[0]) == null) return WRONG_USAGE;
						// checkInitial maps the typed initial to an objective type; an unknown
						// initial lists every type with its initial and info.
						if(EnumHandler.ObjectiveType.checkInitial(args[2]) == null) {
							sendObjectiveHelp();
							return WRONG_USAGE;
						} else {
							EnumHandler.ObjectiveType type = EnumHandler.ObjectiveType.checkInitial(args[2]);
							// Without a goal amount the objective gets a goal of 1.
							if(!MissionsManager.addObjective(MissionsManager.getMissions(args[0]), new Missions.Objective(type, 1))) {
								return WRONG_USAGE;
							} else {
								send(ChatColor.YELLOW + "Objective added to " + args[0] + " mission!");
							}
						}
					} else if (args.length == 4) {
						if(MissionsManager.getMissions(args[0]) == null) return WRONG_USAGE;
						if(EnumHandler.ObjectiveType.checkInitial(args[2]) == null) {
							sendObjectiveHelp();
							return WRONG_USAGE;
						} else {
							EnumHandler.ObjectiveType type = EnumHandler.ObjectiveType.checkInitial(args[2]);
							int goal;
							try {
								// A NumberFormatException from IntegerUtils.resolve is turned into
								// a "Must be integer!" reply and WRONG_USAGE.
								goal = IntegerUtils.resolve(args[3]);
							} catch(NumberFormatException e) {
								send(ChatColor.DARK_RED + "Must be integer!");
								return WRONG_USAGE;
							}
							if(!MissionsManager.addObjective(MissionsManager.getMissions(args[0]), new Missions.Objective(type, goal))) {
								return WRONG_USAGE;
							} else {
								send(ChatColor.YELLOW + "Objective added to " + args[0] + " mission!");
							}
						}
					} else {
						send(ChatColor.DARK_RED + "/cg mission [Name] addobjective [Objective_Initial]");
						send(ChatColor.DARK_RED + "/cg mission [Name] addobjective [Objective_Initial] [Goal_Amount]");
						return WRONG_USAGE;
					}
				} else if (args[1].equalsIgnoreCase("remobjective")) {
					if(args.length == 3) {
						if(!hasPerm("cg.mission") && !hasPerm("cg.mission.objective") && !hasPerm("cg.admin")) return NO_PERMISSION;
						if(MissionsManager.getMissions(args[0]) == null) return WRONG_USAGE;
						int id;
						try {
							id = IntegerUtils.resolve(args[2]);
						} catch(NumberFormatException e) {
							send(ChatColor.DARK_RED + "Must be integer!");
							return WRONG_USAGE;
						}
						Missions m = MissionsManager.getMissions(args[0]);
						// Indexes at or past the objective count are rejected before remObjective
						// runs; with three objectives, an id of 3 returns WRONG_USAGE.
						if(id >= m.getObjective().size()) return WRONG_USAGE;
						if(!MissionsManager.remObjective(m, id)) {
							return WRONG_USAGE;
						} else {
							send(ChatColor.YELLOW + "Objective removed from " + args[0] + " mission!");
						}
					} else {
						send(ChatColor.DARK_RED + "/cg mission [Name] remobjective [Line_Number]");
						return WRONG_USAGE;
					}
				} else if(args[1].equalsIgnoreCase("setcost")) {
					if(!hasPerm("cg.mission") && !hasPerm("cg.mission.cost") && !hasPerm("cg.admin")) return NO_PERMISSION;
					if(args.length == 3) {
						if(MissionsManager.getMissions(args[0]) == null) return WRONG_USAGE;
						try {
							MissionsManager.setCost(MissionsManager.getMissions(args[0]), IntegerUtils.resolve(args[2]));
						} catch(NumberFormatException e) {
							send(ChatColor.DARK_RED + "Must be integer!");
							return WRONG_USAGE;
						}
						// The reply echoes the typed text rather than the parsed number.
						send(ChatColor.YELLOW + args[0] + " cost setted to " + args[2]);
					} else {
						send(ChatColor.DARK_RED + "/cg mission [Name] setcost [Cost]");
						return WRONG_USAGE;
					}
				} else if(args[1].equalsIgnoreCase("addreward")) {
					if(!hasPerm("cg.mission") && !hasPerm("cg.mission.reward") && !hasPerm("cg.admin")) return NO_PERMISSION;
					// Every reward needs at least four words: mission name, addreward, the reward
					// initial, and then an amount, a gun name or a command.
					if(args.length >= 4) {
						if(MissionsManager.getMissions(args[0]) == null) return WRONG_USAGE;
						// An initial that Reward.match does not recognise lists every reward type
						// with its initial and info.
						if(EnumHandler.Reward.match(args[2]) == null) {
							sendRewardHelp();
							return WRONG_USAGE;
						} else if(args[2].toUpperCase().equalsIgnoreCase(EnumHandler.Reward.WEAPON.getInitial()) || args[2].toUpperCase().equalsIgnoreCase(EnumHandler.Reward.COMMAND.getInitial())) {
							if(args[2].toUpperCase().equalsIgnoreCase(EnumHandler.Reward.WEAPON.getInitial())) {
								// A weapon reward needs exactly five words and a known gun; it is
								// stored as initial, gun name as Guns reports it, and amount,
								// joined by slashes, e.g. "W/" plus the name plus "/3".
								if(args.length == 5) {
									if(Guns.getGun(args[3]) == null) return WRONG_USAGE;
									try {
										int i = args.length == 4 ? 1 : IntegerUtils.resolve(args[4]);
										MissionsManager.addReward(MissionsManager.getMissions(args[0]), args[2].toUpperCase()
												+ "/" + Guns.getGun(args[3]).getName() + "/" + i);
									} catch (NumberFormatException e) {
										send(ChatColor.DARK_RED + "Must be integer!");
										return WRONG_USAGE;
									}
								} else {
									send(ChatColor.DARK_RED + "/cg mission [Name] addreward W [Gun_Name] [Amount]");
									return WRONG_USAGE;
								}
							} else if (args[2].toUpperCase().equalsIgnoreCase(EnumHandler.Reward.COMMAND.getInitial())) {
								// The command text is every word from index 3 rejoined with single
								// spaces, so typing give me as the command stores the upper-cased
								// initial followed by "/give me".
								String str = "";
								for(int i = 3; i < args.length; i++) {
									if(str.equalsIgnoreCase("")) str = args[i];
									else str = str + " " + args[i];
								}
								MissionsManager.addReward(MissionsManager.getMissions(args[0]), args[2].toUpperCase() + "/" + str);
							}
						} else {
							try {
								MissionsManager.addReward(MissionsManager.getMissions(args[0]), args[2].toUpperCase()
										+ "/" + IntegerUtils.resolve(args[3]));
							} catch(NumberFormatException e) {
								send(ChatColor.DARK_RED + "Must be integer!");
								return WRONG_USAGE;
							}
						}
						// The same success reply follows all three reward formats.
						send(ChatColor.YELLOW + "New reward has been added to " + args[0]);
					} else {
						send(ChatColor.DARK_RED + "/cg mission [Name] addreward [Reward_Initial] [Amount]");
						send(ChatColor.DARK_RED + "/cg mission [Name] addreward W [Gun_Name] [Amount]");
						send(ChatColor.DARK_RED + "/cg mission [Name] addreward CMD [Command]");
						return WRONG_USAGE;
					}
				} else if(args[1].equalsIgnoreCase("remreward")) {
					if(!hasPerm("cg.mission") && !hasPerm("cg.mission.reward") && !hasPerm("cg.admin")) return NO_PERMISSION;
					if(args.length == 3) {
						if(MissionsManager.getMissions(args[0]) == null) return WRONG_USAGE;
						try {
							MissionsManager.removeReward(MissionsManager.getMissions(args[0]), IntegerUtils.resolve(args[2]));
						} catch (NumberFormatException e) {
							send(ChatColor.DARK_RED + "Must be integer!");
							return WRONG_USAGE;
						}
						send(ChatColor.YELLOW + "Reward has been removed from " + args[0]);
					} else {
						send(ChatColor.DARK_RED + "/cg mission [Name] remreward [Line_Number]");
						return WRONG_USAGE;
					}
				}
			}
		}
		return SUCCESS;
	}

	/**
	 * Lists every objective type as name, initial and info, the initials being what addobjective
	 * expects.
	 */
	public void sendObjectiveHelp() {
		send(ChatColor.YELLOW + "-=-=-= List of Objective -=-=-=");
		for(EnumHandler.ObjectiveType type : EnumHandler.ObjectiveType.values()) {
			send(ChatColor.DARK_GRAY + "[+] " + ChatColor.YELLOW + "" + type.toString() + " <-> " + type.getInitial() + " = " + EnumHandler.ObjectiveType.getInfo(type));
		}
		send(ChatColor.YELLOW + "-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
	}

	/**
	 * Lists every reward type as name, initial and info, the initials being what addreward
	 * expects.
	 */
	public void sendRewardHelp() {
		send(ChatColor.YELLOW + "-=-=-= List of Reward -=-=-=");
		for(EnumHandler.Reward type : EnumHandler.Reward.values()) {
			send(ChatColor.DARK_GRAY + "[+] " + ChatColor.YELLOW + "" + type.toString() + " <-> " + type.getInitial() + " = " + EnumHandler.Reward.getInfo(type));
		}
		send(ChatColor.YELLOW + "-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
	}

}
