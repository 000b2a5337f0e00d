/*
 * Carries out the /cg arena actions that create, configure, inspect, start, stop and delete
 * arenas, choosing a branch by the action word and answering with a status code. Most branches
 * validate in a fixed order: argument count, then whether a player is needed, then an action
 * permission, then whether the arena exists; addreward checks its permission first. The addspawn
 * and addreward actions write through the arena's data methods and also update its live spawn or
 * reward lists, while delete and setlobby save the arena config at once. The sign action only
 * queues a binding in the shared SignCreator map, which that listener completes.
 */
package samuel81.cg.commands;

import static org.bukkit.ChatColor.BOLD;
import static org.bukkit.ChatColor.DARK_GRAY;
import static org.bukkit.ChatColor.DARK_RED;
import static org.bukkit.ChatColor.GOLD;
import static org.bukkit.ChatColor.RED;
import static org.bukkit.ChatColor.RESET;
import static org.bukkit.ChatColor.YELLOW;

import java.util.ArrayList;
import java.util.List;

import me.samuel81.core.utils.ChatComponent;
import me.samuel81.core.utils.IntegerUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

import samuel81.cg.ConfigHandler;
import samuel81.cg.EnumHandler;
import samuel81.cg.EnumHandler.cfg;
import samuel81.cg.Main;
import samuel81.cg.arena.Arena;
import samuel81.cg.arena.Arenas;
import samuel81.cg.gun.Guns;
import samuel81.cg.util.Editor;

/**
 * Handles "/cg arena [Name] <action> ...". args[0] is the arena name and args[1] is the action.
 * WRONG_USAGE also stands for a state error, and UNDEFINED_ARENA for an arena missing or already
 * existing.
 */
public class Arena_CMD extends Commands {

    public Arena_CMD() {
        super("{cmd} [Arena] <arg1> <arg2>");
    }

    @Override
    public CanExecute canExecute(CommandSender sender) {
        // Both cg.arena and cg.admin are handed to the CanExecute gate. Most actions also accept
        // their own node such as cg.arena.delete alongside these two.
        return CanExecute.on(sender).permission("cg.arena", "cg.admin");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        List<String> list = new ArrayList<>();
        // Completion follows argument position. Arena names come first, then action words, then a
        // per-action third argument (team, game type or reward). A fourth argument of gun names
        // appears only after addreward W.
        if (args.length <= 1) {
            addCompletions(list, args.length == 0 ? "" : args[0], true, Stringifier.ARENA, Arenas.getArenas().values());
        } else if (args.length == 2) {
            addCompletions(list, args[1], true, Stringifier.STRING, new String[]{"setlobby", "start", "stop",
                    "edit", "create", "addspawn", "delete", "info", "sign", "addreward"});
        } else if (args.length == 3 && args[1].equalsIgnoreCase("addspawn")) {
            addCompletions(list, args[2], true, Stringifier.STRING, new String[] {"RED", "BLUE", "SPEC"});
        } else if (args.length == 3 && args[1].equalsIgnoreCase("create")) {
            addCompletions(list, args[2], true, Stringifier.GAMETYPE, EnumHandler.GameType.values());
        } else if (args.length == 3 && args[1].equalsIgnoreCase("addreward")) {
            addCompletions(list, args[2], true, Stringifier.REWARD, EnumHandler.Reward.values());
        } else if (args.length == 4 && args[1].equalsIgnoreCase("addreward") && args[2].equalsIgnoreCase("W")) {
            addCompletions(list, args[3], true, Stringifier.GUN, Guns.getGuns());
        }
        return list;
    }

    @Override
    public int execute() {
        // With only the arena name, or no arguments, the usage list is sent and WRONG_USAGE is
        // returned.
        if (args.length > 1) {
            // delete accepts no extra arguments. It removes the arena from the registry, clears
            // its "Arena.<name>" section by setting it to null, and saves so the removal persists.
            if (args[1].equalsIgnoreCase("delete")) {
                if (args.length > 2) {
                    send(DARK_RED + "/cg arena [Name] delete");
                    return WRONG_USAGE;
                } else if (!hasPerm("cg.arena") && !hasPerm("cg.arena.delete") && !hasPerm("cg.admin")) {
                    return NO_PERMISSION;
                } else {
                    if (Arenas.getArena(args[0]) != null) {
                        Arena arena = Arenas.getArena(args[0]);
                        Arenas.removeArena(arena);
                        ConfigHandler.getConfig(cfg.ARENA).set("Arena." + arena.getName(), null);
                        ConfigHandler.saveConfig(cfg.ARENA, true);
                        send(GOLD + "Arena deleted!");
                        return SUCCESS;
                    } else {
                        return UNDEFINED_ARENA;
                    }
                }
            } else if (args[1].equalsIgnoreCase("sign")) {
                if (args.length > 2) {
                    send(DARK_RED + "/cg arena [Name] sign");
                    return WRONG_USAGE;
                } else if (!isPlayer) {
                    return MUST_BE_PLAYER;
                } else if (!hasPerm("cg.arena") && !hasPerm("cg.arena.sign") && !hasPerm("cg.admin")) {
                    return NO_PERMISSION;
                } else if (Arenas.getArena(args[0]) == null) {
                    return UNDEFINED_ARENA;
                } else {
                    send(GOLD + "Please left click on sign u want!");
                    // Puts the player in binding mode. SignCreator finishes the job on the next
                    // left click on a sign. No return is here, so execution falls to the final
                    // return SUCCESS.
                    Main.getSign().getCreator().put(p.getUniqueId(), args[0]);
                }
            } else {
                if (args[1].equalsIgnoreCase("start")) {
                    if (args.length > 2) {
                        send(DARK_RED + "/cg arena [Name] start");
                        return WRONG_USAGE;
                    } else if (!hasPerm("cg.arena") && !hasPerm("cg.arena.start") && !hasPerm("cg.admin")) {
                        return NO_PERMISSION;
                    } else {
                        if (Arenas.getArena(args[0]) != null) {
                            Arena arena = Arenas.getArena(args[0]);
                            // An arena starts only from STOPPED with at least one player in both
                            // team 1 and team 2. Either failure returns WRONG_USAGE with no extra
                            // message.
                            if (arena.getStatus() == EnumHandler.GameState.STOPPED) {
                                if (arena.getTotal(2) >= 1 && arena.getTotal(1) >= 1) {
                                    arena.startArena();
                                    return SUCCESS;
                                } else {
                                    return WRONG_USAGE;
                                }
                            } else {
                                return WRONG_USAGE;
                            }
                        } else {
                            return UNDEFINED_ARENA;
                        }
                    }
                } else if (args[1].equalsIgnoreCase("stop")) {
                    if (args.length > 2) {
                        send(DARK_RED + "/cg arena [Name] stop");
                        return WRONG_USAGE;
                    } else if (!hasPerm("cg.arena") && !hasPerm("cg.arena.stop") && !hasPerm("cg.admin")) {
                        return NO_PERMISSION;
                    } else {
                        if (Arenas.getArena(args[0]) != null) {
                            Arena arena = Arenas.getArena(args[0]);
                            // Stopping applies only to a RUNNING arena; any other state gives
                            // WRONG_USAGE.
                            if (arena.getStatus() == EnumHandler.GameState.RUNNING) {
                                arena.stop();
                                return SUCCESS;
                            } else {
                                return WRONG_USAGE;
                            }
                        } else {
                            return UNDEFINED_ARENA;
                        }
                    }
                } else if (args[1].equalsIgnoreCase("edit")) {
                    if (args.length > 2) {
                        send(DARK_RED + "/cg arena [Name] edit");
                        return WRONG_USAGE;
                    } else if (!isPlayer) {
                        return MUST_BE_PLAYER;
                    } else if (!hasPerm("cg.arena") && !hasPerm("cg.arena.edit") && !hasPerm("cg.admin")) {
                        return NO_PERMISSION;
                    } else {
                        if (Arenas.getArena(args[0]) != null) {
                            Arena arena = Arenas.getArena(args[0]);
                            // Editing is refused while canStart is false, the same test a join
                            // sign uses.
                            if (!arena.canStart()) {
                                send(RED + "Cannot edit running arena!");
                                return WRONG_USAGE;
                            }
                            Editor.openArenaEditor(p, arena);
                            return SUCCESS;
                        } else {
                            return UNDEFINED_ARENA;
                        }
                    }
                } else if (args[1].equalsIgnoreCase("setlobby")) {
                    if (args.length > 2) {
                        send(DARK_RED + "/cg arena [Name] setlobby");
                        return WRONG_USAGE;
                    } else if (!isPlayer) {
                        return MUST_BE_PLAYER;
                    } else if (!hasPerm("cg.arena") && !hasPerm("cg.arena.setlobby") && !hasPerm("cg.admin")) {
                        return NO_PERMISSION;
                    } else {
                        if (Arenas.getArena(args[0]) != null) {
                            Arena arena = Arenas.getArena(args[0]);
                            // The lobby is the sender's current position, encoded by encodeLoc.
                            // The config is saved before setupArena runs, so setup sees the new
                            // lobby already stored.
                            arena.setStringData(EnumHandler.DataType.LOBBY, arena.encodeLoc(p.getLocation()));
                            send(GOLD + "Lobby setted!");
                            ConfigHandler.saveConfig(cfg.ARENA, true);
                            arena.setupArena();
                            return SUCCESS;
                        } else {
                            return UNDEFINED_ARENA;
                        }
                    }
                } else if (args[1].equalsIgnoreCase("info")) {
                    if (args.length > 2) {
                        send(DARK_RED + "/cg arena [Name] info");
                        return WRONG_USAGE;
                    } else {
                        // info has no permission check beyond the class gate and works from the
                        // console. TDM arenas also show score and respawn time. Spawns, signs and
                        // rewards show a count, or NOT SETTED when empty.
                        if (Arenas.getArena(args[0]) != null) {
                            Arena arena = Arenas.getArena(args[0]);
                            send(GOLD + "--- Arena info ---");
                            send(GOLD + "Name: " + arena.getName());
                            send(GOLD + "Mode: " + arena.getMode());
                            send(GOLD + "Max players: " + arena.getMaxPlayers());
                            send(GOLD + "Min players: " + arena.getMinPlayers());
                            send(GOLD + "Round timer: " + arena.getRoundTimer());
                            send(GOLD + "Countdown: " + arena.getCountdown());
                            send(GOLD + "Join ingame: " + arena.inGameJoin());
                            send(GOLD + "Status: " + arena.getStatus());
                            if (arena.getMode() == EnumHandler.GameType.TDM) {
                                send(GOLD + "Score to win: " + arena.getScoreToWin());
                                send(GOLD + "Respawn time: " + arena.getRespawnTime());
                            }
                            if (arena.getTeam(1).getSpawn().size() < 1) {
                                send(GOLD + "Red spawn: NOT SETTED");
                            } else {
                                send(GOLD + "Red spawn: " + arena.getTeam(1).getSpawn().size());
                            }
                            if (arena.getTeam(2).getSpawn().size() < 1) {
                                send(GOLD + "Blue spawn: NOT SETTED");
                            } else {
                                send(GOLD + "Blue spawn: " + arena.getTeam(2).getSpawn().size());
                            }
                            if (arena.getSigns().size() < 1) {
                                send(GOLD + "Join sign: NOT SETTED");
                            } else {
                                send(GOLD + "Join sign: " + arena.getSigns().size());
                            }
                            if (arena.getReward().size() > 0) {
                                send(GOLD + "Reward: " + arena.getReward().size());
                            } else {
                                send(GOLD + "Reward: NOT SETTED");
                            }
                            send(GOLD + "-----------------");
                            return SUCCESS;
                        } else {
                            return UNDEFINED_ARENA;
                        }
                    }
                }
            }
            // This second chain also runs after the sign action and for any unknown action word.
            // Those cases match nothing here and end in the final SUCCESS with no message.
            if (args[1].equalsIgnoreCase("create")) {
                // create needs exactly three arguments, and the arena name must not be in use
                // already (UNDEFINED_ARENA if it is).
                if (args.length != 3) {
                    send(DARK_RED + "/cg arena [Name] create [GameMode]");
                    return WRONG_USAGE;
                } else if (!hasPerm("cg.arena") && !hasPerm("cg.arena.create") && !hasPerm("cg.admin")) {
                    return NO_PERMISSION;
                } else {
                    if (Arenas.getArena(args[0]) == null) {
                        // The game type is checked with the argument as typed, but createArena
                        // receives the type looked up from its upper-cased form.
                        if (EnumHandler.GameType.getMode(args[2]) != null) {
                            Arenas.createArena(args[0], EnumHandler.GameType.getMode(args[2].toUpperCase()));
                            send(GOLD + "Arena created!");
                            send(GOLD + "Please immediately set the lobby, and red/blue/spec spawn!");
                            // The clickable follow-up needs a player to receive it, so a console
                            // sender gets only the two text lines.
                            if (isPlayer) {
                                ChatComponent cht = new ChatComponent(GOLD + "Click").appendChatComponent(new ChatComponent(GOLD + "" + BOLD + " HERE ").
                                        addClickInsert("cg arena " + args[0] + " edit").appendChatComponent(new ChatComponent(RESET + "" + GOLD + "to edit arena!")));
                                cht.sendComponent(p);
                            }
                        } else {
                            return WRONG_USAGE;
                        }
                    } else {
                        return UNDEFINED_ARENA;
                    }
                }
            } else if (args[1].equalsIgnoreCase("addspawn")) {
                if (args.length != 3) {
                    send(DARK_RED + "/cg arena [Name] addspawn [Team]");
                    return WRONG_USAGE;
                } else if (!isPlayer) {
                    return MUST_BE_PLAYER;
                } else if (!hasPerm("cg.arena") && !hasPerm("cg.arena.addspawn") && !hasPerm("cg.admin")) {
                    return NO_PERMISSION;
                } else {
                    if (Arenas.getArena(args[0]) != null) {
                        Arena arena = Arenas.getArena(args[0]);
                        // The location is encoded before the switch but stored only when addSpawn
                        // accepts it. A false return, reported as a duplicate, writes nothing to
                        // the spawn data. Team numbers follow the data keys: 1 red, 2 blue, 3
                        // spec.
                        String loc = arena.encodeLoc(p.getLocation());
                        String t = args[2].toUpperCase();
                        // Team names are matched in upper case. An unknown name stores nothing but
                        // still returns SUCCESS.
                        switch (t) {
                            case "RED":
                                if (!arena.getTeam(1).addSpawn(p.getLocation())) {
                                    send(RED + "Cannot set same location on the spawn!");
                                } else {
                                    arena.addStringList(EnumHandler.DataType.RED_SPAWN, loc);
                                    send(GOLD + "Added red spawn to arena!");
                                }
                                break;
                            case "BLUE":
                                if (!arena.getTeam(2).addSpawn(p.getLocation())) {
                                    send(RED + "Cannot set same location on the spawn!");
                                } else {
                                    arena.addStringList(EnumHandler.DataType.BLUE_SPAWN, loc);
                                    send(GOLD + "Added blue spawn to arena!");
                                }
                                break;
                            case "SPEC":
                                if (!arena.getTeam(3).addSpawn(p.getLocation())) {
                                    send(RED + "Cannot set same location on the spawn!");
                                } else {
                                    arena.addStringList(EnumHandler.DataType.SPEC_SPAWN, loc);
                                    send(GOLD + "Added spec spawn to arena!");
                                }
                                break;
                        }
                        return SUCCESS;
                    } else {
                        return UNDEFINED_ARENA;
                    }
                }
            } else if (args[1].equalsIgnoreCase("addreward")) {
                // Unlike the other actions, addreward checks permission before argument count. It
                // needs at least the reward initial and one more argument.
                if (!hasPerm("cg.arena") && !hasPerm("cg.arena.reward") && !hasPerm("cg.admin")) return NO_PERMISSION;
                if (args.length < 4) {
                    send(DARK_RED + "/cg arena [Name] addreward [Reward_Initial] [Amount]");
                    return WRONG_USAGE;
                }
                if (Arenas.getArena(args[0]) == null) return UNDEFINED_ARENA;
                Arena arena = Arenas.getArena(args[0]);
                // An initial that Reward.match rejects gets the reward list sent back. Any other
                // recognised initial besides WEAPON's and COMMAND's takes the numeric form,
                // compared without regard to case.
                if (EnumHandler.Reward.match(args[2]) == null) {
                    sendRewardHelp();
                    return WRONG_USAGE;
                }
                if (!(args[2].toUpperCase().equalsIgnoreCase(EnumHandler.Reward.WEAPON.getInitial())) && !(args[2].toUpperCase().equalsIgnoreCase(EnumHandler.Reward.COMMAND.getInitial()))) {
                    try {
                        // Numeric rewards are stored as "<INITIAL>/<amount>", with the initial
                        // upper-cased and the amount resolved from args[3]. Later arguments are
                        // ignored. Each reward goes both to the stored WIN_REWARD list and to the
                        // arena's live reward list.
                        String rew = args[2].toUpperCase() + "/" + IntegerUtils.resolve(args[3]);
                        arena.addStringList(EnumHandler.DataType.WIN_REWARD, rew);
                        arena.addReward(rew);
                    } catch (NumberFormatException e) {
                        send(DARK_RED + "Must be integer!");
                        return WRONG_USAGE;
                    }
                } else if ((args[2].toUpperCase().equalsIgnoreCase(EnumHandler.Reward.WEAPON.getInitial()))) {
                    // The weapon form needs exactly five arguments and a registered gun. The
                    // stored text is "<initial>/<gun>/<amount>", using the gun's registered name
                    // rather than the typed one.
                    if (args.length != 5) {
                        send(DARK_RED + "/cg arena [Name] addreward W [Gun_Name] [Amount]");
                        return WRONG_USAGE;
                    }
                    if (Guns.getGun(args[3]) == null) {
                        return WRONG_USAGE;
                    }
                    try {
                        int i = args.length == 4 ? 1 : IntegerUtils.resolve(args[4]);
                        String rew = args[2].toUpperCase() + "/" + Guns.getGun(args[3]).getName() + "/" + i;
                        arena.addStringList(EnumHandler.DataType.WIN_REWARD, rew);
                        arena.addReward(rew);
                    } catch (NumberFormatException e) {
                        send(DARK_RED + "Must be integer!");
                        return WRONG_USAGE;
                    }
                } else if (args[2].toUpperCase().equalsIgnoreCase(EnumHandler.Reward.COMMAND.getInitial())) {
                    // Arguments from args[3] onward are rejoined with single spaces. For example,
                    // "say hello world" arrives as three arguments and is stored as that one
                    // string after the upper-cased initial and a slash.
                    String str = "";
                    for (int i = 3; i < args.length; i++) {
                        if (str.equalsIgnoreCase("")) { str = args[i]; } else str = str + " " + args[i];
                    }
                    String rew = args[2].toUpperCase() +"/" + str;
                    arena.addStringList(EnumHandler.DataType.WIN_REWARD, rew);
                    arena.addReward(rew);
                }
                // The confirmation follows all three reward forms, and the branch then falls
                // through to the final SUCCESS.
                send(YELLOW+"Reward has been added to arena " + args[0]);
            }
        } else {
            send("/cg arena [Name] setlobby");
            send("/cg arena [Name] stop");
            send("/cg arena [Name] start");
            send("/cg arena [Name] edit");
            send("/cg arena [Name] delete");
            send("/cg arena [Name] info");
            send("/cg arena [Name] sign");
            send("/cg arena [Name] create [GameMode]");
            send("/cg arena [Name] addspawn [Team]");
            send("/cg arena [Name] addreward [Reward_Initial] [Amount]");
            send("/cg arena [Name] addreward W [Gun_Name] [Amount]");
            send("/cg arena [Name] addreward CMD [Command]");
            return WRONG_USAGE;
        }
        return SUCCESS;
    }

    /**
     * Lists every Reward constant with its initial and its Reward.getInfo text, so the help always
     * matches the enum.
     */
    public void sendRewardHelp() {
        send(YELLOW + "-=-=-= List of Reward -=-=-=");
        for (EnumHandler.Reward type : EnumHandler.Reward.values()) {
            send(DARK_GRAY + "[+] " + YELLOW + "" + type.toString() + " <-> " + type.getInitial() + " = " + EnumHandler.Reward.getInfo(type));
        }
        send(YELLOW + "-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
    }
}
