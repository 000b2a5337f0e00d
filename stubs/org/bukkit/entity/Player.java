// Stand-in for the Bukkit API (stubs/, see README): an online player. What the player is shown is
// printed as "[NAME] message", "[NAME title] TITLE | SUBTITLE" and "[NAME opens TITLE]" with its slots.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends HumanEntity implements CommandSender {

	private final Server server;
	private final String name;
	private final UUID uuid;
	private final Set<String> permissions = new HashSet<>();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private boolean op;
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private int foodLevel = 20;
	private boolean sneaking;
	private Inventory openInventory;
	private Scoreboard scoreboard;

	public Player(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		this.location = location;
		this.scoreboard = server.getScoreboardManager().getMainScoreboard();
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	public void sendTitle(String title, String subtitle) {
		server.print("[" + name + " title] " + title + " | " + subtitle);
	}

	/** True for an operator or a granted node; nodes ignore case. */
	@Override
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission.toLowerCase());
	}

	public void addPermission(String permission) {
		permissions.add(permission.toLowerCase());
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean isOnline() {
		return server.getPlayer(uuid) == this;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	/** Takes the damage off the health; at 0 the player dies and is back at full health. */
	public void damage(double amount) {
		health -= amount;
		if (health <= 0) {
			java.util.List<ItemStack> drops = new ArrayList<>();
			for (ItemStack i : inventory.getContents())
				if (i != null)
					drops.add(i);
			server.print("[" + name + "] died");
			server.getPluginManager().callEvent(new PlayerDeathEvent(this, drops));
			// Bukkit leaves a dead player at zero health until respawn; here full health returns
			// at once and no respawn event fires.
			health = 20;
		}
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public Location getEyeLocation() {
		// Sneaking is ignored here; in Bukkit it lowers the eye height.
		return new Location(location.getWorld(), location.getX(), location.getY() + 1.62, location.getZ(),
				location.getYaw(), location.getPitch());
	}

	public boolean teleport(Location location) {
		// No PlayerTeleportEvent fires here, unlike Bukkit.
		this.location = location;
		return true;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public ItemStack getItemOnCursor() {
		return new ItemStack(Material.AIR, 0);
	}

	/** Opens a chest view, closing the one open first, and prints its filled slots. */
	public void openInventory(Inventory inventory) {
		// No InventoryOpenEvent fires here, unlike Bukkit.
		closeInventory();
		openInventory = inventory;
		server.print("[" + name + " opens " + inventory.getTitle() + "]");
		for (int i = 0; i < inventory.getSize(); i++)
			if (inventory.getItem(i) != null)
				server.print("  " + i + ": " + inventory.getItem(i));
	}

	public void closeInventory() {
		if (openInventory != null) {
			openInventory = null;
			server.getPluginManager().callEvent(new InventoryCloseEvent(this));
		}
	}

	/** The chest view open on top of the player's own inventory, or null. */
	public Inventory getOpenInventory() {
		// Bukkit returns an InventoryView here, never null, showing the player's own inventory
		// when no chest is open.
		return openInventory;
	}

	/** The stand-in client always shows the current inventory. */
	public void updateInventory() {
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	/** The stand-in world has no falling or burning. */
	public void setFallDistance(float distance) {
	}

	/** The stand-in world has no falling or burning. */
	public void setFireTicks(int ticks) {
	}

	/** The stand-in client plays no sound. */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}
}
