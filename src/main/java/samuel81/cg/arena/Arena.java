/*
 * Runs one team-deathmatch arena: settings are read from and written to the arena config under
 * "Arena.<name>.<Key>", and the class tracks joined players, three teams and items dropped during
 * play. A game moves from STOPPED to STARTING (countdown timer), then RUNNING (round timer), then
 * through STOPPING back to STOPPED. onFinish routes the end of the countdown to countdownEnd and
 * the end of the round to roundEnd. Kills go through onKill, which scores the killer's team and
 * then either schedules a delayed gameEnd through checkWinner or starts the victim's respawn
 * countdown. setupArena must run before anyone joins, since it builds the teams and loads the
 * limits; stop() restores every player and resets the teams and winner.
 */
package samuel81.cg.arena;

import static samuel81.cg.ConfigHandler.capitalizer;
import static samuel81.cg.Main.getMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.samuel81.core.inventory.ItemBuilder;
import me.samuel81.core.protocol.PacketSender;
import me.samuel81.core.protocol.TitleAPI;
import me.samuel81.core.utils.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

import samuel81.cg.ConfigHandler;
import samuel81.cg.EnumHandler.DataType;
import samuel81.cg.EnumHandler.GameState;
import samuel81.cg.EnumHandler.GameType;
import samuel81.cg.EnumHandler.Messages;
import samuel81.cg.EnumHandler.Reward;
import samuel81.cg.EnumHandler.Tag;
import samuel81.cg.EnumHandler.TimerType;
import samuel81.cg.EnumHandler.cfg;
import samuel81.cg.Messanger;
import samuel81.cg.Messanger.Message;
import samuel81.cg.arena.player.PlayerHandler;
import samuel81.cg.arena.player.Ranks;

/**
 * Teams are addressed by number throughout: 1 is red, 2 is blue and 3 is spectators.
 */
public class Arena {
	
	private String name; 
	private int max_players;
	private int min_players;
	private int score_to_win;
	private int round_timer;
	private int start_countdown;
	private boolean ingame_join;
	private int respawn_time;
	private GameType mode;
	private GameState status;
	private Location lobby;
	/**
	 * Join sign positions loaded from the SIGN list; updateSign drops any that no longer hold a
	 * sign.
	 */
	private List<Location> signLocation = new ArrayList<Location>();
	/**
	 * Win reward entries loaded from WIN_REWARD and handed to Reward.sendReward for each player of
	 * the winning team.
	 */
	private List<String> reward = new ArrayList<String>();
	
	/**
	 * One handler per joined player, keyed by UUID; getPlayers returns this map's live key set,
	 * not a copy.
	 */
	private Map<UUID,PlayerHandler> players = new HashMap<UUID,PlayerHandler>();
	/**
	 * Items dropped during play; clearDroped removes them from the world at round start, at round
	 * end and on stop.
	 */
	private List<Item> droped = new ArrayList<Item>();
	
	private Teams red;
	private Teams blue;
	private Teams spec;
	
	private TimerHandler timer;
	
	/**
	 * True only from startRound until the game is decided; it gates respawn tasks, roundEnd and
	 * the stop that follows a player leaving.
	 */
	private boolean canEnd = false;
	/**
	 * 1 for red, 2 for blue, 3 for a draw; setupScore puts it back to 3 after every stop, and
	 * replaceWithArena resolves it to a team name.
	 */
	private int currentWinner = 3;

	
	/**
	 * Only the name and mode are set here; until setupArena runs, the teams are null and every
	 * limit is 0.
	 */
	public Arena(String name) {
		this.name = name;
		mode = GameType.TDM;
	}
	
	public void setupScore() {
		currentWinner = 3;
	}
	
	public int getCurrentWinner() {
		return currentWinner;
	}
	
	public void setCurrentWinner(int t) {
		this.currentWinner = t;
	}
	
	public String getName() {
		return this.name;
	}
	
	public List<Item> getDropedItem() {
		return droped;
	}
	
	public boolean isDropedItem(Item item) {
		return droped.contains(item);
	}
	
	/**
	 * Removes each tracked entity from the world, then forgets them all.
	 */
	public void clearDroped() {
		if(droped.size() < 1) return;
		for(Item i : droped) {
			i.remove();
		}
		droped.clear();
	}
	
	public void addDroped(Item item) {
		droped.add(item);
	}
	
	public int getRoundTimer() {
		return round_timer;
	}
	
	public TimerHandler getTimer() {
		return timer;
	}
	
    /**
     * Compares team numbers taken from each player's handler, so both players must currently be in
     * this arena.
     */
    public boolean isSameTeam(Player p1, Player p2) {
        return (getTeam(p1) == getTeam(p2) || getTeam(p2) == getTeam(p1));
    }
    
    /**
     * Iterates over a copy so stale entries can be removed mid-loop. A location whose block is no
     * longer a sign is dropped from memory and from the saved SIGN list. Otherwise the four lines
     * are rewritten as tag, "Join", arena name and current status.
     */
    public void updateSign() {
    	if(signLocation.size() > 0) {
    		for(Location l : new ArrayList<Location>(signLocation)) {
    			if(!(l.getBlock().getState() instanceof Sign)) {
    				signLocation.remove(l.getBlock().getLocation());
    				delStringList(DataType.SIGN, encodeLoc(l.getBlock().getLocation()));
    			} else {
    				Sign s = (Sign) l.getBlock().getState();
    				s.setLine(0, ChatColor.AQUA + "" + ChatColor.BOLD + "[CG]");
    				s.setLine(1, ChatColor.DARK_AQUA + "Join");
    				s.setLine(2, ChatColor.GOLD + "" + ChatColor.BOLD + getName()); //NAME OF ARENA
    				s.setLine(3, ChatColor.DARK_AQUA + getStatus().toString()); //STATUS
    				s.update();
    			}
    		}
    	}
    }
    
    /**
     * Compares by identity, so spectators, or any team other than red and blue, get white.
     */
    public org.bukkit.Color getColor(Teams team) {
    	if(team == red) return org.bukkit.Color.RED;
    	if(team == blue) return org.bukkit.Color.BLUE;
    	return org.bukkit.Color.WHITE;
    }
    
    /**
     * Numbers outside 1 to 3 give null.
     */
    public Teams getTeam(int i) {
    	switch(i) {
    	case 1:
    		return red;
    	case 2:
    	    return blue;
    	case 3:
    		return spec;
    	}
    	return null;
    }
    public void setName(ItemStack i, String name) {
        ItemMeta iM = i.getItemMeta();
        iM.setDisplayName(name);
        i.setItemMeta(iM);
    }
	
	/**
	 * Rebuilds state from config. New Teams objects replace the old ones, so earlier members,
	 * scores and spawns are dropped. Signs and rewards are cleared before reloading, so calling
	 * this again does not duplicate them. The status always ends up STOPPED.
	 */
	public void setupArena() {
		max_players = getIntData(DataType.MAX_PLAYERS);
		min_players = getIntData(DataType.MIN_PLAYERS);
		
		round_timer = getIntData(DataType.ROUND_TIMER);
		
		start_countdown = getIntData(DataType.START_COUNTDOWN);
		
		ingame_join = getBooleanData(DataType.INGAME_JOIN);
		
		status = GameState.STOPPED;
		
		score_to_win = getIntData(DataType.SCORE_TO_WIN);
		
		respawn_time = getIntData(DataType.RESPAWN_TIME);

		lobby = decodeLocation(getStringData(DataType.LOBBY));
		
		red = new Teams(this,"RED");
		blue = new Teams(this,"BLUE");
		spec = new Teams(this,"SPEC");
		
		// Each spawn string goes through decodeLocation, so every stored entry must have all six
		// fields.
		if(getStringList(DataType.RED_SPAWN).size() > 0) for(String s : getStringList(DataType.RED_SPAWN)) red.addSpawn(decodeLocation(s));
		if(getStringList(DataType.BLUE_SPAWN).size() > 0) for(String s : getStringList(DataType.BLUE_SPAWN)) blue.addSpawn(decodeLocation(s));
		if(getStringList(DataType.SPEC_SPAWN).size() > 0) for(String s : getStringList(DataType.SPEC_SPAWN)) spec.addSpawn(decodeLocation(s));
		signLocation.clear();
		reward.clear();
		if(getStringList(DataType.SIGN).size() > 0) for(String s : getStringList(DataType.SIGN)) signLocation.add(decodeLocation(s));
		if(getStringList(DataType.WIN_REWARD).size() > 0) reward.addAll(getStringList(DataType.WIN_REWARD));
	}
	
	/**
	 * Writes defaults: 2 to 10 players, 20 points to win, 5 s respawn, 180 s round, 10 s countdown
	 * and in-game joining allowed. The set calls only change the config in memory; addStringList
	 * saves on each call, and the final save persists the rest. Calling this twice appends the
	 * four scoreboard lines again.
	 */
	public void defaultArena() {
		setIntData(DataType.MIN_PLAYERS, 2);
		setIntData(DataType.MAX_PLAYERS, 10);
		setStringData(DataType.GAMEMODE, GameType.TDM.toString());
		setIntData(DataType.SCORE_TO_WIN, 20);
		setIntData(DataType.RESPAWN_TIME,5);
		setIntData(DataType.ROUND_TIMER, 180);
		setIntData(DataType.START_COUNTDOWN,10);
		setBooleanData(DataType.INGAME_JOIN, true);
		setStringData(DataType.LOBBY, "0;0;0;0;0;world");
		setStringData(DataType.SCOREBOARD_TITLE, "&6"+Tag.ARENA.getTag() + " Scoreboard");
		
		addStringList(DataType.SCOREBOARD_MESSAGE, "");
		addStringList(DataType.SCOREBOARD_MESSAGE, "Red Score: "+ Tag.RED_SCORE.getTag());
		addStringList(DataType.SCOREBOARD_MESSAGE, "");
		addStringList(DataType.SCOREBOARD_MESSAGE, "Blue score: "+ Tag.BLUE_SCORE.getTag());
		ConfigHandler.saveConfig(cfg.ARENA, true);
		
	}
	
	/**
	 * Fields are joined in the order x, y, z, pitch, yaw, world, with a trailing semicolon, for
	 * example "10.5;64.0;-3.0;0.0;90.0;arena;".
	 */
	public String encodeLoc(Location loc) { // to setup locations.
		
        String x = String.valueOf(loc.getX()), 
        	y = String.valueOf(loc.getY()), 
        	z = String.valueOf(loc.getZ()),
        	p = String.valueOf(loc.getPitch()),
        	yaw = String.valueOf(loc.getYaw()),
        	world = loc.getWorld().getName();
 
        return x + ";"+ y + ";" + z + ";" + p + ";" + yaw + ";" + world + ";";
	}
	
	/**
	 * String.split drops the trailing empty field, leaving six parts. Pitch is read from part 3
	 * and yaw from part 4, then passed to Location in yaw-then-pitch order. An unloaded world name
	 * gives a null world, fewer than six parts throw an index exception, and a bad number throws
	 * NumberFormatException.
	 */
	protected Location decodeLocation(String str) {// to retrieve locations.
        String[] input = str.split(";");
 
        double x = Double.parseDouble(input[0]),
        		y = Double.parseDouble(input[1]),
        		z = Double.parseDouble(input[2]),
        		pz = Double.parseDouble(input[3]);
        float p = (float) pz;
        double ya = Double.parseDouble(input[4]);
        float yaw = (float) ya;
        World world =  getMethods().getServer().getWorld(input[5]);
 
 
        return new Location(world, x, y, z, yaw, p);
	}
	
	protected Location getLobby() {
		return lobby;
	}
	
	public List<Location> getSigns() {
		return signLocation;
	}
	/**
	 * Matches by Location.equals, so world, coordinates, yaw and pitch must equal the decoded
	 * stored value exactly.
	 */
	protected boolean isJoinSign(Location l) {
		return signLocation.contains(l);
	}
	
	public int getMaxPlayers() {
		return max_players;
	}
	
	public int getMinPlayers() {
		return min_players;
	}
	public GameType getMode() {
		return mode;
	}
	public int getRespawnTime() {
		return respawn_time;
	}
	
	
	public int getScoreToWin() {
		return score_to_win;
	}
	
	public  int getCountdown() {
		return this.start_countdown;
	}
	public boolean inGameJoin() {
		return this.ingame_join;
	}
	
	public GameState getStatus() {
		return status;
	}
	
	/**
	 * All getters read "Arena.<name>.<capitalized key>"; a missing key yields null for strings, 0
	 * for ints and false for booleans.
	 */
	public String getStringData(DataType dat) {
		String path = capitalizer(dat.toString());
	    return ConfigHandler.getConfig(cfg.ARENA).getString("Arena."+name+"."+path);
	}
	
	public int getIntData(DataType dat) {
		String path = capitalizer(dat.toString());
		return ConfigHandler.getConfig(cfg.ARENA).getInt("Arena."+name+"."+path);
	}
	
	public boolean getBooleanData(DataType dat) {
		
		String path = capitalizer(dat.toString());
		return ConfigHandler.getConfig(cfg.ARENA).getBoolean("Arena."+name+"."+path);
	}

	/**
	 * A missing or empty list becomes a new ArrayList, so callers always get a list they can add
	 * to and write back.
	 */
	public List<String> getStringList(DataType dat) {
		String path = capitalizer(dat.toString());
		List<String> str;
		if(ConfigHandler.getConfig(cfg.ARENA).getStringList("Arena."+name+"."+path).size() < 1) {
			str = new ArrayList<String>();
		} else {
			str = ConfigHandler.getConfig(cfg.ARENA).getStringList("Arena."+name+"."+path);
		}
		
		return str;
	}
	
	public List<String> getReward() {
		return this.reward;
	}

	public void addReward(String rew) {
		reward.add(rew);
	}

	
	
	/**
	 * Read, append, write back, then save at once; duplicate entries are allowed.
	 */
	public void addStringList(DataType dat,String input) {
		String path = capitalizer(dat.toString());
		List<String> str = getStringList(dat);
		str.add(input);
		ConfigHandler.getConfig(cfg.ARENA).set("Arena."+name+"."+path, str);
		ConfigHandler.saveConfig(cfg.ARENA, true);
	}
	
	/**
	 * List.remove(Object) drops only the first equal entry; the change is saved immediately.
	 */
	public void delStringList(DataType dat,String input) {
		String path = capitalizer(dat.toString());
		List<String> str = getStringList(dat);
		str.remove(input);
		ConfigHandler.getConfig(cfg.ARENA).set("Arena."+name+"."+path, str);
		ConfigHandler.saveConfig(cfg.ARENA, true);
	}
	
	/**
	 * These setters only change the loaded config; nothing is written to disk until
	 * ConfigHandler.saveConfig runs, as in defaultArena.
	 */
	public void setStringData(DataType dat, String input) {
		String path = capitalizer(dat.toString());
		ConfigHandler.getConfig(cfg.ARENA).set("Arena."+name+"."+path, input);
	}
	
	public void setIntData(DataType dat, int input) {
		String path = capitalizer(dat.toString());
		ConfigHandler.getConfig(cfg.ARENA).set("Arena."+name+"."+path, input);
	}
	
	public void setBooleanData(DataType dat, boolean input) {
		String path = capitalizer(dat.toString());
		ConfigHandler.getConfig(cfg.ARENA).set("Arena."+name+"."+path, input);
	}
	
	/**
	 * Setting a path to null deletes that key from the configuration.
	 */
	public void removeData(DataType dat) {
		String path = capitalizer(dat.toString());
		ConfigHandler.getConfig(cfg.ARENA).set("Arena."+name+"."+path, null);
	}
	
	public Set<UUID> getPlayers(){
		return players.keySet();
	}
	
	/**
	 * Member counts come from each Teams object; any other number gives 0.
	 */
	public int getTotal(int team) {
		switch(team) {
		case 1:
			return red.getMemberTotal();
		case 2:
			return blue.getMemberTotal();
		case 3:
			return spec.getMemberTotal();
		default: return 0;
		}
	}
	
	/**
	 * t is the chosen team number. The handler is stored before the join message goes out, so the
	 * joiner receives it too. Red or blue players in a stopped arena wait in the lobby, and the
	 * countdown starts once each side has at least min_players and at least one member; with a
	 * minimum of 2, that means 2 red and 2 blue. Later joiners spawn only if INGAME_JOIN is true
	 * in config; otherwise they are not moved.
	 */
	public void joinArena(Player p,int t) {
		if(!Arenas.isInArena(p)) {
			Arenas.joinArena(p, this);
			PlayerHandler ph = new PlayerHandler(p);
			ph.setupScoreboard(this);
			ph.checkWeapon();
			ph.setTeam(t);
			players.put(p.getUniqueId(), ph);
			
			Teams team = getTeam(t);
			
			sendAll(replaceWithArena(new Message(Messages.JOIN_ARENA).replace(Tag.PLAYER, p.getName()).replace(Tag.TEAM, team.getName()).translateColor().toString()));
			
			ph.setupBank();
			
			team.joinTeam();
			
			// Spectators skip the start check and are placed at a spectator spawn in spectator
			// mode.
			if(t != 3) {
				if(canStart()) {
					p.teleport(lobby);
					if((getTotal(1) > 0 && getTotal(1) >= min_players) && (getTotal(2) > 0 && getTotal(2) >= min_players)) {
						startArena();
						sendAll(Messages.COUNTDOWN_START);
					} else {
						sendTitleAll(Messages.PLAYER_LEFT_START);;
					}
				} else  if(!canStart() && getBooleanData(DataType.INGAME_JOIN)){
					spawnPlayer(p);
				}
			} else {
				spawnPlayer(p);
			}
			// A player who joins a running game gets the sidebar spawnAll gave the others at the start.
			if(status == GameState.RUNNING) ph.displayScoreboard();
		} else Messanger.sendMessage(p, replaceWithArena(Messages.ALREADY_INARENA));
	}
	
	public void leaveArena(Player p) {
		if(Arenas.isInArena(p)) {
			// The loadout is removed and the saved player data restored while the handler is still
			// registered.
			PlayerHandler ph = getHandler(p);
			ph.decLoadout();
			ph.restoreData();
			
			Teams team = getTeam(getTeam(p));
			
			sendAll(replaceWithArena(new Message(Messages.LEFT_ARENA).replace(Tag.PLAYER, p.getName()).translateColor().replace(Tag.TEAM, team.getName()).toString()));
			
			team.leaveTeam();
			
			// The team number is read before players.remove, because getTeam(Player) looks the
			// handler up in that map.
			if(getTeam(p) != 3) {
				
				players.remove(p.getUniqueId());
				Arenas.leftArena(p);

				// Dropping below the minimum on either side aborts the game: a countdown is
				// cancelled and the arena returns to STOPPED, while a running round is ended
				// through stop(), which restores everyone still inside. A game already decided
				// (canEnd cleared) is left to the pending gameEnd().
				if(getTotal(1) < min_players || getTotal(2) < min_players) {
					if(status == GameState.STARTING) {
						timer.cancel();
						setStatus(GameState.STOPPED);
						sendAll(Messages.GAME_STOP);
						sendTitleAll(Messages.PLAYER_LEFT_START);
					} else if(status == GameState.RUNNING && canEnd()) {
						timer.cancel();
						setStatus(GameState.STOPPED);
						sendAll(Messages.GAME_STOP);

						stop();

					}
				}
			} else {

				players.remove(p.getUniqueId());
				Arenas.leftArena(p);
				
			}
		} else Messanger.sendMessage(p, replaceWithArena(Messages.NOT_INGAME));
	}
	
	/**
	 * Null for anyone not in this arena.
	 */
	public PlayerHandler getHandler(Player p) {
		return players.get(p.getUniqueId());
	}
	public int getTeam(Player p) {
		return getHandler(p).getTeam();
	}
	/**
	 * Each state change also rewrites the join signs, so they always show the current status.
	 */
	protected void setStatus(GameState status) {
		this.status = status;
		updateSign();
	}
	
	public boolean canStart() {
		return status == GameState.STOPPED;
	}
	
	/**
	 * A countdown starts only from STOPPED and is otherwise ignored. A round sets RUNNING
	 * unconditionally and replaces the timer reference with a new round timer.
	 */
	public void startTimer(TimerType type) {
		if(type == TimerType.STARTING) {
			if(canStart()) {
			setStatus(GameState.STARTING);
			timer = new TimerHandler(this,TimerType.STARTING,start_countdown);
			}
		} else if(type == TimerType.ROUND) {
			setStatus(GameState.RUNNING);
			timer = new TimerHandler(this, TimerType.ROUND, round_timer);
		}
	}
	
	public void startArena() {
		startTimer(TimerType.STARTING);
	}
	
	/**
	 * Holds everyone during the delay before gameEnd: the inventory is emptied, health refilled
	 * and the player put in creative.
	 */
	public void hideAll() {
     	for(UUID u : getPlayers()) {
     		if(Bukkit.getPlayer(u) != null) {
     			Player p = Bukkit.getPlayer(u);
     			p.getInventory().clear();
     			p.setHealth(20D);
     			p.setGameMode(GameMode.CREATIVE);
     		}
     	}
	}
	
	/**
	 * Only online players with a handler are placed, and each one also gets the scoreboard
	 * display.
	 */
	public void spawnAll() {
     	for(UUID u : getPlayers()) {
     		if(Bukkit.getPlayer(u) != null) {
     			Player p = Bukkit.getPlayer(u);
     			if(getHandler(p) != null) {
     			spawnPlayer(p);
     			// spawnPlayer stops the game when a team has no spawn, which empties players.
     			if(canStart()) return;
     			getHandler(p).displayScoreboard();
     			}
     		}
     	}
	}
	
	/**
	 * The victim waits in spectator mode; the task runs once a second starting at once, counting
	 * down from respawn_time. At 0 it respawns the player, so a respawn_time of 5 shows 4 down to
	 * 0 and respawns on the sixth run. It stops on its own if the player goes offline or is no
	 * longer in this arena (left, or the game stopped), or once the game is decided (canEnd
	 * cleared), so no one is revived while the end waits.
	 */
	public void setRespawnRunnable(Player player) {
		player.setGameMode(GameMode.SPECTATOR);
		BukkitRunnable respawnRun = new BukkitRunnable() {
			int i = getRespawnTime();
			// Captured when the task is created, so the identity check below fails if the player
			// left and rejoined with a new handler.
			PlayerHandler ph = getHandler(player);
			@Override
			public void run() {
				if(player.isOnline() && getHandler(player) == ph && canEnd()) { 
				if(i <= 0) {
					respawn(player);
					cancel();
					return;
				}
		        i--;
		        // The title shows the value after decrementing, so the last title before respawn
		        // reads 0.
		        TitleAPI.sendTitle(player, new Message(Messages.WAIT_RESPAWN).translateColor().toString(),ChatColor.LIGHT_PURPLE.toString()+""+i+" Second(s)");
				} else {
					cancel();
				}
			}
		};
		respawnRun.runTaskTimer(getMethods(), 0, 20L);
	}
	
	/**
	 * Clears inventory, armor and effects, then restores survival, 20 health and 20 food.
	 * Resistance is applied for 100 ticks, five seconds, before a random team spawn and a fresh
	 * loadout.
	 */
	public void respawn(Player p) {
		PlayerHandler ph = getHandler(p);
		p.getInventory().clear();
		p.getInventory().setArmorContents(null);
				
		for(PotionEffect pe : p.getActivePotionEffects()) {
			p.removePotionEffect(pe.getType());
		}
	    p.setGameMode(GameMode.SURVIVAL);
	    p.setHealth(20D);
	    p.setFoodLevel(20);
	    p.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 100, 100));
		Teams team = getTeam(getTeam(p));
		Location l = team.randomSpawn();
		p.teleport(l);
		
		ph.giveLoadout();

	}
	
	/**
	 * A team without a spawn (null from randomSpawn) stops the whole game. Red and blue players
	 * get the same reset as respawn apart from the inventory clear; spectators are only teleported
	 * and put in spectator mode.
	 */
	public void spawnPlayer(Player p) {
		Teams team = getTeam(getTeam(p));
		Location l = team.randomSpawn();
		if(l == null) {
			this.stop();
			return;
		}
		p.teleport(l);
		
		if(getTeam(p) != 3) {

		for(PotionEffect pe : p.getActivePotionEffects()) {
			p.removePotionEffect(pe.getType());
		}
		if(p.getGameMode() != GameMode.SURVIVAL) p.setGameMode(GameMode.SURVIVAL);
		p.setHealth(20D);
		p.setFoodLevel(20);
		p.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 100, 100));
		PlayerHandler ph = getHandler(p);
		ph.giveLoadout();
		
		} else p.setGameMode(GameMode.SPECTATOR);

	}

		
	
	protected void disableEnd() {
		this.canEnd = false;
	}
	
	protected boolean canEnd() {
		return canEnd;
	}
	
	/**
	 * If both teams are empty the game is stopped, and no round timer is started.
	 */
	public void startRound() {
		// Set before the empty check, so the round can later be ended by roundEnd or the leave
		// logic.
		canEnd = true;
		if(getTotal(1) < 1 && getTotal(2) < 1) {
			this.stop();
			return;
		}
		clearDroped();
		startTimer(TimerType.ROUND);
	}
	/**
	 * Order matters: the K/D titles go out while handlers are still registered, then each online
	 * player loses the loadout, has stats recorded, gets restored and is unregistered. The map,
	 * teams and winner are reset only afterwards. Offline players are skipped in the loop but
	 * still dropped by players.clear.
	 */
	public void stop() {
		// No timer exists yet when players only waited in the lobby of a never started arena.
		if(timer != null) timer.cancel();
		clearDroped();
		setStatus(GameState.STOPPING);
		sendInfo();
		
		for(UUID u : getPlayers()) {
			if(Bukkit.getPlayer(u) != null) {
				Player p = Bukkit.getPlayer(u);
				PlayerHandler ph = getHandler(p);
				ph.decLoadout();
				ph.setNewStat();
				Messanger.sendMessage(p, replaceWithArena(Messages.GAME_END));
				ph.restoreData();
				
				Arenas.leftArena(p);
				Ranks.canUp(p);
			}
		}
		
		setStatus(GameState.STOPPED);
		
		players.clear();
		red.reset();
		blue.reset();
		spec.reset();
		setupScore();
	}
	
	/**
	 * currentWinner 3 means a draw, so only a 1 or 2 triggers the winner broadcast and rewards,
	 * which go to players whose team number matches. An arena stopped since the end was
	 * scheduled is left alone.
	 */
	public void gameEnd() {
		if(status != GameState.RUNNING) return;
		if(currentWinner == 3) {
			Bukkit.getServer().broadcastMessage(replaceWithArena(Messages.GAME_DRAW));
		} else {
			Bukkit.getServer().broadcastMessage(replaceWithArena(Messages.GAME_WINNER));
			sendReward();
		}
		stop();
	}
	
	/**
	 * Red is checked first, so if both sides reach score_to_win together red wins. The end is
	 * delayed by respawn_time seconds (20 ticks each, so 5 seconds is 100 ticks) while everyone is
	 * held in creative with an empty inventory; a win clears canEnd so the round timer cannot end
	 * the game a second time in that delay.
	 */
	public boolean checkWinner() {
		if(red.getScore() >= score_to_win) {
			hideAll();
			disableEnd();
			currentWinner = 1;
			Bukkit.getScheduler().scheduleSyncDelayedTask(getMethods(), new Runnable() {
				public void run() {
					gameEnd();
				}
			}, (getRespawnTime() * 20L));
			return true;
		} else if(blue.getScore() >= score_to_win) {
			hideAll();
			disableEnd();
			currentWinner = 2;
			Bukkit.getScheduler().scheduleSyncDelayedTask(getMethods(), new Runnable() {
				public void run() {
					gameEnd();
				}
			}, (getRespawnTime() * 20L));
			return true;
		}
		return false;
	}
	
	/**
	 * Sends the raw string unchanged to online players whose team number matches.
	 */
	public void sendTeam(String Message, int team) {
		for(UUID s : getPlayers()) {
			if(Bukkit.getPlayer(s) != null) {
				Player p = Bukkit.getPlayer(s);
				if(getTeam(p) == team) p.sendMessage(Message);
			}
		}
	}
	
	/**
	 * A player is rewarded when their team number equals currentWinner, which is only 1 or 2 here
	 * because gameEnd skips rewards on a draw.
	 */
	public void sendReward() {
		for(UUID s : getPlayers()) {
			if(Bukkit.getPlayer(s) != null) {
				Player p = Bukkit.getPlayer(s);
				if(getTeam(p) == currentWinner) {
					Reward.sendReward(p, reward);
				}
			}
		}
	}
	
	/**
	 * Shows each online player their current kills and deaths as a title.
	 */
	protected void sendInfo() {
		for(UUID s : getPlayers()) {
			if(Bukkit.getPlayer(s) != null) {
				Player p = Bukkit.getPlayer(s);
				PlayerHandler ph = getHandler(p);
				TitleAPI.sendTitle(p, ChatColor.GOLD + "K: " + ph.getCurrentKill() + " | D: " + ph.getCurrentDeath() ,"");
			}
		}
	}
	
	/**
	 * The string is color-translated, then arena tags are filled in before sending.
	 */
	protected void sendAll(String Message1) {
		for(UUID s : getPlayers()) {
			if(Bukkit.getPlayer(s) != null) {
				Messanger.sendMessage(Bukkit.getPlayer(s),replaceWithArena(new Message(Message1).translateColor().toString()));
			}
		}
	}
	

	
	protected void sendAll(Messages Message) {
		for(UUID s : getPlayers()) {
			if(Bukkit.getPlayer(s) != null) {
				Messanger.sendMessage(Bukkit.getPlayer(s),replaceWithArena(Message));
			}
		}
	}
	
	

	/**
	 * LEFT is min_players*2 minus the non-spectators present; with a minimum of 2 and 3 players, 1
	 * of them a spectator, it gives 4 - 2 = 2. TIME is the timer's fullTime, or 0 before any timer
	 * exists. WINNER needs currentWinner to be 1 to 3 and the teams to exist.
	 */
	public String replaceWithArena(String input) {
		return new Message(input).replace(Tag.ARENA, name).replace(Tag.BLUE_SCORE,String.valueOf(blue.getScore())).replace(Tag.RED_SCORE, String.valueOf(red.getScore())).replace(Tag.LEFT,String.valueOf((min_players*2) - (players.size()-getTotal(3)))).replace(Tag.WINNER, getTeam(currentWinner).getName()).replace(Tag.TIME,(timer != null ? String.valueOf(timer.fullTime) : String.valueOf(0))).translateColor().toString();
	}
	
	public String replaceWithArena(Messages message) {
		String input = new Message(message).toString();
		return replaceWithArena(input);
	}
	/**
	 * Plain string replacement of the PLAYER tag with the player's name.
	 */
	public String replaceWithPlayer(String input, Player p) {
		return input.replace(Tag.PLAYER.getTag(), p.getName());
	}
	
	protected void sendActionAll(PacketSender bar) {
		for(UUID s : getPlayers()) {
			if(Bukkit.getPlayer(s) != null) {
				Player p = Bukkit.getPlayer(s);
				bar.sendPlayer(p);
			}
		}
	}
	
	protected void sendTitleAll(String str1, String str2) {
		for(UUID s : getPlayers()) {
			if(Bukkit.getPlayer(s) != null) {
				Player p = Bukkit.getPlayer(s);
				TitleAPI.sendTitle(p,str1, str2);
			}
		}
	}


	
	/**
	 * The PLAYER tag is filled per recipient before the arena tags are replaced.
	 */
	public void sendTitleAll(Messages str) {
		for(UUID s : getPlayers()) {
			if(Bukkit.getPlayer(s) != null) {
				Player p = Bukkit.getPlayer(s);
				TitleAPI.sendTitle(p,replaceWithArena(new Message(str).replace(Tag.PLAYER, p.getName()).translateColor().toString()), "");
			}
		}
	}

	
	/**
	 * Both killer and victim get a message. Only red or blue killers score. If that kill wins the
	 * game, the victim gets no respawn task and stays in creative from hideAll.
	 */
	public void onKill(Player k,Player v,String gun) {
		Messanger.sendMessage(k,replaceWithArena(new Message(Messages.PLAYER_KILL).replace(Tag.VICTIM, v.getName()).replace(Tag.KILLER,k.getName()).replace(Tag.GUN, gun).toString()));
		Messanger.sendMessage(v,replaceWithArena(new Message(Messages.PLAYER_KILLED).replace(Tag.VICTIM, v.getName()).replace(Tag.KILLER,k.getName()).replace(Tag.GUN, gun).toString()));

		switch(getTeam(k)) {
		case 1:
			red.incScore();
			break;
		case 2:
			blue.incScore();
			break;
		default:break;
		}
		
		boolean s;
		s = checkWinner();
		
		if(!s) {
			setRespawnRunnable(v);
		}

	}
	/**
	 * Refreshes every stored handler's scoreboard, whether or not the player is online.
	 */
	public void onTick() {
		for(PlayerHandler ph : players.values()) {
			ph.updateBoard(this);
		}
	}
	
	/**
	 * Dispatches on the current timer's type, so a timer must exist when this is called.
	 */
	public void onFinish() {
		if(timer.getType() == TimerType.STARTING) {
			countdownEnd();
		} else if(timer.getType() == TimerType.ROUND) {
			roundEnd();
		}
	}
	
	/**
	 * A red glass pane with a blank name, used to fill unused menu slots.
	 */
	public ItemStack blocker() {
        return new ItemBuilder(XMaterial.RED_STAINED_GLASS_PANE).setName(ChatColor.WHITE + " ").toItemStack();
	}
	
    /**
     * Nine slots: slot 0 joins red, slots 3 and 5 join spectators, slot 4 shows the arena name,
     * slot 8 joins blue, and the rest are filler panes. Each join item's lore shows that team's
     * current count.
     */
    public void openTeamGUI(Player p) {
        Inventory inv = Bukkit.createInventory(null, 9, ChatColor.GREEN + "Team Menu");
        for (int i = 0; i < 9; i++) {
            if (i == 0) {
                inv.setItem(i, new ItemBuilder(Material.REDSTONE_BLOCK).setName(ChatColor.RED + "Red team").setLore(ChatColor.AQUA + "Join red team", ChatColor.AQUA + "Player: " + getTotal(1)).toItemStack());
                continue;
            }
            if (i == 3 || i == 5) {
                inv.setItem(i, new ItemBuilder(Material.MAP).setName(ChatColor.RED + "Spectator").setLore(ChatColor.AQUA + "Join spectator", ChatColor.AQUA + "Player: " + getTotal(3)).toItemStack());
                continue;
            }
            if (i == 4) {
                inv.setItem(i, new ItemBuilder(Material.TORCH).setName(ChatColor.YELLOW + name).toItemStack());
                continue;
            }
            if (i == 8) {
                inv.setItem(i, new ItemBuilder(Material.LAPIS_BLOCK).setName(ChatColor.RED + "Blue team").setLore(ChatColor.AQUA + "Join blue team", ChatColor.AQUA + "Player: " + getTotal(2)).toItemStack());
                continue;
            }
            inv.setItem(i, blocker());
        }
        p.openInventory(inv);
	}

	
	public void countdownEnd() {
		sendAll(Messages.GAME_START);
		// Runs before spawnAll; if it stopped the game because both teams were empty, players is
		// empty and spawnAll does nothing.
		startRound();
		spawnAll();
	}
	
	/**
	 * canEnd keeps the round from ending twice; it is set in startRound and cleared here first, or
	 * by a win in checkWinner.
	 * Equal scores, including 0 to 0, give a draw (3).
	 */
	public void roundEnd() {
		if(canEnd()) {
			disableEnd();
			timer.cancel();
			clearDroped();
			int redScore = red.getScore();
			int blueScore = blue.getScore();
			if(blueScore > redScore) {
				currentWinner = 2;
			} else if(redScore > blueScore) {
				currentWinner = 1;
			} else if(redScore == blueScore || blueScore == redScore) {
				currentWinner = 3;
			}
			// The score title goes out before hideAll. gameEnd follows after respawn_time seconds,
			// for example 5 × 20 = 100 ticks.
			sendTitleAll(Messages.SCORE_SHOW);
			hideAll();
			Bukkit.getScheduler().scheduleSyncDelayedTask(getMethods(), new Runnable() {
				public void run() {
					gameEnd();
				}
			}, (respawn_time * 20L));

			
		}
	}
}
