/*
 * Bukkit event handlers that apply arena rules only to players Arenas reports as in an arena;
 * everyone else is left alone. Most handlers check Arenas.isInArena first and then fetch the Arena
 * through Arenas.getArena(Player), and several gate on canStart() or getStatus().
 * Player-against-player hits are filtered in onHurt. CrackShot weapon hits are scaled by perk
 * levels in onWeaponDamage and, when they kill, become kill, death and streak counts before
 * Arena.onKill. Chat is rebuilt in the arena's format and sent from a task on the main thread.
 */
package samuel81.cg.arena;

import com.shampaggon.crackshot.events.WeaponDamageEntityEvent;

import me.samuel81.core.protocol.TitleAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffectType;

import samuel81.cg.EnumHandler;
import samuel81.cg.Main;
import samuel81.cg.Messanger;
import samuel81.cg.arena.player.PlayerHandler;
import samuel81.cg.gun.Guns;
import samuel81.cg.util.CSUtils;

public class GameListener implements Listener {

	@EventHandler
	public void onItemDrag(InventoryDragEvent event) {
		// The cast assumes the clicker is a Player; for arena players, every drag is cancelled.
		Player p = (Player) event.getWhoClicked();
		if (Arenas.isInArena(p))
			event.setCancelled(true);
	}

	@EventHandler
	public void onFall(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			if (Arenas.isInArena(p)) {
				// Only suicide and fall damage are zeroed and cancelled here; other causes go on
				// to the other handlers.
				if (e.getCause() == EntityDamageEvent.DamageCause.SUICIDE || e.getCause() == EntityDamageEvent.DamageCause.FALL) {
					e.setCancelled(true);
					e.setDamage(0);
				}
			}
		}
	}

	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		final Player p = e.getPlayer();
		if (Arenas.isInArena(p)) {
			final Arena arena = Arenas.getArena(p);
			// Only items whose weapon title maps to a known Gun are handled; any other item drops
			// as usual.
			String str = CSUtils.getWeaponTitle(e.getItemDrop().getItemStack());
			if (str == null)
				return;
			if (Guns.getGun(str) == null)
				return;
			// The normal drop of a gun is always cancelled; only a drop made while sneaking spawns
			// a separate world item.
			if (!p.isSneaking()) {
				e.setCancelled(true);
			} else {
				e.setCancelled(true);
				// The gun drops only if its bracketed ammo is at least its reload amount. For
				// example, 12 against a reload of 30 returns early, and the player keeps the gun.
				int ammo = CSUtils.getCS().getHandle().getAmmoBetweenBrackets(p, str, e.getItemDrop().getItemStack());
				if (ammo < CSUtils.getCS().getHandle().getReloadAmount(p, str, e.getItemDrop().getItemStack()))
					return;
				// The copy is thrown at half speed along the look direction and recorded with the
				// arena; the pickup listeners accept only recorded items.
				Item i = p.getWorld().dropItemNaturally(p.getLocation(), e.getItemDrop().getItemStack());
				i.setVelocity(p.getEyeLocation().getDirection().multiply(0.5));
				arena.addDroped(i);
				// The stack is taken out of the inventory two ticks later, once the cancelled drop
				// has been dealt with.
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.getMethods(), new Runnable() {
					@Override
					public void run() {
						p.getInventory().remove(e.getItemDrop().getItemStack());
						p.updateInventory();
					}
				}, 2);
			}
		}
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if (Arenas.isInArena(p)) {
			if (e.getSlot() == e.getRawSlot()) {
				if (e.getCurrentItem() != null) {
					// A click on the opener is cancelled and opens the player's handler inventory
					// at page 0 instead.
					if (e.getCurrentItem().equals(Arenas.inventoryOpener())) {
						e.setCancelled(true);
						PlayerHandler ph = Arenas.getArena(p).getHandler(p);
						ph.openInventory(0, false, "");
					} else {
						// For any other item, the click is cancelled while getItemOnCursor returns
						// non-null.
						if (p.getItemOnCursor() != null) {
							e.setCancelled(true);
							return;
						}
						return;
					}
				}
			}
		}
	}

	@EventHandler
	public void onHeal(EntityRegainHealthEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			if (Arenas.isInArena(p)) {
				Arena arena = Arenas.getArena(p);
				// Regeneration is blocked while canStart() is false; the same check gates the
				// death, command and weapon-damage handlers below.
				if (!arena.canStart()) {
					e.setAmount(0);
					e.setCancelled(true);
				}
			}
		}
	}

	/**
	 * Runs after the other chat handlers and skips a line one of them already took (a shop amount,
	 * a search word, an Arena Editor value or a message edit). Chat comes off the main thread, so
	 * the arena's copy is sent from a task on the main thread, if the player is still in an arena.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		if (Arenas.isInArena(p)) {
			// The text is captured in a final local because the task that sends it runs later, on
			// the main thread.
			final String message = e.getMessage();
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getMethods(), new Runnable() {
				@Override
				public void run() {
					Arena arena = Arenas.getArena(p);
					if (arena == null)
						return;
					PlayerHandler ph = arena.getHandler(p);
					// A leading @ sends the line to the player's team only. Every @ in the
					// formatted line is then removed, not just the first.
					if (message.startsWith("@")) {
						arena.sendTeam(new Messanger.Message(EnumHandler.Messages.CHAT_FORMAT).replace(EnumHandler.Tag.RANK, ph.getRank()).replace(EnumHandler.Tag.TEAM_COLOR, getColor(arena, arena.getTeam(p))).replace(EnumHandler.Tag.PLAYER, p.getName()).replace(EnumHandler.Tag.CHAT, message).translateColor().toString().replace("@", ""), arena.getTeam(p));
					} else {
						arena.sendAll(new Messanger.Message(EnumHandler.Messages.CHAT_FORMAT).replace(EnumHandler.Tag.RANK, ph.getRank()).replace(EnumHandler.Tag.TEAM_COLOR, getColor(arena, arena.getTeam(p))).replace(EnumHandler.Tag.PLAYER, p.getName()).replace(EnumHandler.Tag.CHAT, message).translateColor().toString());
					}
				}
			}, 0L);
			// The original chat event is cancelled because the arena sends its own formatted
			// copy.
			e.setCancelled(true);
			e.setMessage(null);
		}

	}

	/**
	 * Team 1 gets the RED_COLOR message and team 2 the BLUE_COLOR message. Team 3 and any other
	 * value get the colour code &f.
	 */
	public String getColor(Arena arena, int type) {
		switch (type) {
		case 1:
			return new Messanger.Message(EnumHandler.Messages.RED_COLOR).toString();
		case 2:
			return new Messanger.Message(EnumHandler.Messages.BLUE_COLOR).toString();
		case 3:
			return "&f";
		}
		return "&f";
	}

	@EventHandler
	public void foodChange(FoodLevelChangeEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			if (Arenas.isInArena(p)) {
				// Hunger stays frozen: the change is cancelled and the level is pinned at 20.
				e.setCancelled(true);
				e.setFoodLevel(20);
			}
		}
	}

	@EventHandler
	public void Death(PlayerDeathEvent e) {
		if (!(e.getEntity() instanceof Player)) {
			return;
		}
		final Player player = (Player) e.getEntity();
		if (Arenas.isInArena(player)) {
			Arena arena = Arenas.getArena(player);
			// While canStart() is false, a death leaves no drops, XP or message. The player is
			// reset to an empty inventory, health 20 and food 20.
			if (!arena.canStart()) {
				e.getDrops().clear();
				e.setDroppedExp(0);
				e.setDeathMessage(null);
				player.getInventory().clear();
				player.updateInventory();
				player.setFallDistance(0F);
				player.setFireTicks(0);
				player.setHealth(20);
				player.setFoodLevel(20);
			}
		}
	}

	@EventHandler
	public void onHurt(EntityDamageByEntityEvent e) {
		if ((e.getDamager() instanceof Player) && (e.getEntity() instanceof Player)) {
			Player d = (Player) e.getDamager();
			Player v = (Player) e.getEntity();
			// Both players must be in an arena, and the victim's arena decides. The first matching
			// check cancels the hit: fall, an explosion the player caused to themself, same team,
			// a STOPPED or STARTING arena, then invisibility on either side.
			if (Arenas.isInArena(v) && Arenas.isInArena(d)) {
				Arena a = Arenas.getArena(v);
				if (e.getCause() == EntityDamageEvent.DamageCause.FALL) {
					e.setDamage(0);
					e.setCancelled(true);
					return;
				}
				if ((e.getCause() == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) || (e.getCause() == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION)) {
					if (v == d) {
						e.setDamage(0);
						e.setCancelled(true);
						return;
					}
				}
				if (a.isSameTeam(v, d)) {
					e.setCancelled(true);
					e.setDamage(0);
					return;
				}
				if ((a.getStatus() == EnumHandler.GameState.STOPPED) || (a.getStatus() == EnumHandler.GameState.STARTING)) {
					e.setCancelled(true);
					e.setDamage(0);
					return;
				}
				if ((d.hasPotionEffect(PotionEffectType.INVISIBILITY)) || (v.hasPotionEffect(PotionEffectType.INVISIBILITY))) {
					e.setCancelled(true);
					e.setDamage(0);
					return;
				}
			}
		}
	}

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e) {
		Player player = e.getPlayer();
		if (Arenas.isInArena(player)) {
			Arena arena = Arenas.getArena(player);
			if (!arena.canStart()) {
				// While canStart() is false, only exactly "/cg" or "/cg leave" (in any case) gets
				// through. Ops and holders of cg.admin are exempt.
				if (!e.getMessage().equalsIgnoreCase("/cg")) {
					if (!e.getMessage().equalsIgnoreCase("/cg leave")) {
						if (!player.isOp() && !player.hasPermission("cg.admin")) {
							e.setCancelled(true);
							player.sendMessage(ChatColor.RED + "You cannot do any other commands besides the default /c commands");
							player.sendMessage("if you would like to leave, please do " + ChatColor.RED + "/cg leave");
						}
					}
				}
			}
		}
	}

	@EventHandler
	public void playerQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if (Arenas.isInArena(p)) {
			Arena arena = Arenas.getArena(p);
			// A quitting arena player is taken out through the arena's own leaveArena.
			arena.leaveArena(p);
		}
	}

	@EventHandler
	public void blockBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		// Arena players can neither break nor place blocks.
		if (Arenas.isInArena(p)) {
			e.setCancelled(true);
			return;
		}
	}

	@EventHandler
	public void blockPlace(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		if (Arenas.isInArena(p)) {
			e.setCancelled(true);
			return;
		}
	}

	@EventHandler
	public void onWeaponDamage(WeaponDamageEntityEvent e) {
		if (!(e.getVictim() instanceof Player)) {
			return;
		}
		Player player = e.getPlayer();
		Player victim = (Player) e.getVictim();
		if (Arenas.isInArena(player) && Arenas.isInArena(victim)) {
			Arena arena = Arenas.getArena(player);
			// The attacker's arena is used, and damage is only reworked while canStart() is false.
			if (!arena.canStart()) {
				double i = e.getDamage();
				// A teammate hit becomes 0, but the perk maths and the kill check below still run
				// on it.
				if (arena.isSameTeam(player, victim))
					i = 0;
				PlayerHandler kil = arena.getHandler(player);
				PlayerHandler vic = arena.getHandler(victim);
				if (kil.getPerks(EnumHandler.Stat_Perks.DAMAGE) > 0) {
					// Perks scale the damage in order. With DAMAGE_PER_LEVEL 0.1 at level 2, a hit
					// of 10 becomes 10 + 10*0.2 = 12. Armor then works on the boosted value: with
					// ARMOR_PER_LEVEL 0.05 at level 2, 12 - 12*0.1 = 10.8.
					double percent = Main.getPerksHandler().DAMAGE_PER_LEVEL * kil.getPerks(EnumHandler.Stat_Perks.DAMAGE);
					i = i + (i * percent);
				}
				if (vic.getPerks(EnumHandler.Stat_Perks.ARMOR) > 0) {
					double percent = Main.getPerksHandler().ARMOR_PER_LEVEL * vic.getPerks(EnumHandler.Stat_Perks.ARMOR);
					i = i - (i * percent);
				}
				// The hit counts as a kill when health is not above the final damage; health 10.8
				// against 10.8 damage is a kill.
				if (victim.getHealth() > i) {
					e.setDamage(i);
				} else {
					e.setDamage(i);
					kil.addCurrentKill();
					kil.addCurrentKillStreak();
					vic.addCurrentDeath();
					vic.resetKS();
					// A headshot shows its own title in place of any streak title, though the
					// streak count has already gone up. Otherwise a streak of 2 shows a
					// double-kill title, 3 a triple-kill title, 4 or more a chain-killer title,
					// and 1 shows nothing.
					if (e.isHeadshot()) {
						kil.addCurrentHeadshot();
						TitleAPI.sendTitle(player, ChatColor.RESET + "-", ChatColor.DARK_RED + "HEADSHOT!");
					} else {
						int ks = kil.getCurrentKillStreak();
						if (ks == 2) {
							TitleAPI.sendTitle(player, ChatColor.RESET + "-", ChatColor.DARK_RED + "DOUBLE KILL!");
							kil.addCurrentDoubleKill();
						} else if (ks == 3) {
							TitleAPI.sendTitle(player, ChatColor.RESET + "-", ChatColor.DARK_RED + "TRIPLE KILL!");
							kil.addCurrentTripleKill();
						} else if (ks >= 4) {
							TitleAPI.sendTitle(player, ChatColor.RESET + "-", ChatColor.DARK_RED + "CHAIN KILLER!");
							kil.addCurrentChainKiller();
						}
					}
					String gun = e.getWeaponTitle();
					arena.onKill(player, victim, gun);
				}
			}
		}
	}
}
