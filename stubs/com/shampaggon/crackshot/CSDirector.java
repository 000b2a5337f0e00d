// Stand-in for the CrackShot plug-in (stubs/, see README): the plug-in named "CrackShot". Its weapons
// come from plugins/CrackShot/weapons.yml, written on first start from stubs/weapons.yml. A weapon item
// is named "TITLE «AMMO»" with the rounds in the magazine; shoot and reload fire CrackShot's events and
// print what the listeners left in them.
package com.shampaggon.crackshot;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

import com.shampaggon.crackshot.events.WeaponCapacityEvent;
import com.shampaggon.crackshot.events.WeaponDamageEntityEvent;
import com.shampaggon.crackshot.events.WeaponFireRateEvent;
import com.shampaggon.crackshot.events.WeaponPreShootEvent;
import com.shampaggon.crackshot.events.WeaponReloadEvent;

public class CSDirector extends JavaPlugin {

	private YamlConfiguration weapons = new YamlConfiguration();

	@Override
	public void onEnable() {
		File file = new File(getDataFolder(), "weapons.yml");
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream in = CSDirector.class.getResourceAsStream("/weapons.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		weapons = YamlConfiguration.loadConfiguration(file);
	}

	private ConfigurationSection weapon(String title) {
		return title == null ? null : weapons.getConfigurationSection(title);
	}

	/** A weapon item with the given rounds loaded, or null for an unknown title. */
	ItemStack generateWeapon(String title, int ammo) {
		ConfigurationSection w = weapon(title);
		if (w == null)
			return null;
		ItemStack item = new ItemStack(Material.valueOf(w.getString("Material")), 1);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(title + " \u00AB" + ammo + "\u00BB");
		meta.setLore(Collections.singletonList(ChatColor.GRAY + "Damage: " + w.getDouble("Damage")));
		item.setItemMeta(meta);
		return item;
	}

	ItemStack generateWeapon(String title) {
		return weapon(title) == null ? null : generateWeapon(title, weapon(title).getInt("Reload_Amount"));
	}

	/** The title of the weapon the item is, or null. */
	String getWeaponTitle(ItemStack item) {
		if (item == null || !item.hasItemMeta() || item.getItemMeta().getDisplayName() == null)
			return null;
		String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
		int bracket = name.indexOf(" \u00AB");
		String title = bracket < 0 ? name : name.substring(0, bracket);
		return weapon(title) != null ? title : null;
	}

	/** The rounds loaded in the item: the number between « and » of its name. */
	public int getAmmoBetweenBrackets(Player player, String title, ItemStack item) {
		String name = item.getItemMeta().getDisplayName();
		return Integer.parseInt(name.substring(name.indexOf('\u00AB') + 1, name.indexOf('\u00BB')));
	}

	/** The weapon's magazine size. */
	public int getReloadAmount(Player player, String title, ItemStack item) {
		return weapon(title).getInt("Reload_Amount");
	}

	/**
	 * Fires the weapon in the shooter's hand at the victim: one round is taken, the spread and fire
	 * rate events run, then the damage event and, unless cancelled, the damage itself.
	 */
	public void shoot(Player shooter, Player victim, boolean headshot) {
		ItemStack hand = shooter.getInventory().getItemInMainHand();
		String title = getWeaponTitle(hand);
		if (title == null) {
			getServer().print("[CrackShot] " + shooter.getName() + " holds no weapon");
			return;
		}
		int ammo = getAmmoBetweenBrackets(shooter, title, hand);
		if (ammo <= 0) {
			getServer().print("[CrackShot] " + title + " is empty");
			return;
		}
		shooter.getInventory().setItem(shooter.getInventory().getHeldItemSlot(), generateWeapon(title, ammo - 1));
		ConfigurationSection w = weapon(title);
		WeaponPreShootEvent pre = new WeaponPreShootEvent(shooter, w.getDouble("Bullet_Spread"));
		getServer().getPluginManager().callEvent(pre);
		WeaponFireRateEvent rate = new WeaponFireRateEvent(shooter, w.getInt("Fire_Rate"));
		getServer().getPluginManager().callEvent(rate);
		getServer().print("[CrackShot] " + shooter.getName() + " fires " + title + ": spread " + pre.getBulletSpread()
				+ ", fire rate " + rate.getFireRate());
		WeaponDamageEntityEvent hit = new WeaponDamageEntityEvent(shooter, victim, title, w.getDouble("Damage"), headshot);
		getServer().getPluginManager().callEvent(hit);
		if (hit.isCancelled())
			return;
		EntityDamageByEntityEvent damage = new EntityDamageByEntityEvent(shooter, victim, DamageCause.ENTITY_ATTACK, hit.getDamage());
		getServer().getPluginManager().callEvent(damage);
		if (damage.isCancelled()) {
			getServer().print("[CrackShot] " + victim.getName() + " takes no damage");
			return;
		}
		getServer().print("[CrackShot] " + victim.getName() + " takes " + damage.getDamage() + " damage");
		victim.damage(damage.getDamage());
	}

	/** Reloads the weapon in hand to the capacity the capacity event leaves. */
	public void reload(Player player) {
		String title = getWeaponTitle(player.getInventory().getItemInMainHand());
		if (title == null) {
			getServer().print("[CrackShot] " + player.getName() + " holds no weapon");
			return;
		}
		ConfigurationSection w = weapon(title);
		WeaponReloadEvent reload = new WeaponReloadEvent(player, w.getDouble("Reload_Speed"));
		getServer().getPluginManager().callEvent(reload);
		WeaponCapacityEvent capacity = new WeaponCapacityEvent(player, w.getInt("Reload_Amount"));
		getServer().getPluginManager().callEvent(capacity);
		getServer().print("[CrackShot] " + player.getName() + " reloads " + title + ": reload speed "
				+ reload.getReloadSpeed() + ", capacity " + capacity.getCapacity());
		player.getInventory().setItem(player.getInventory().getHeldItemSlot(), generateWeapon(title, capacity.getCapacity()));
	}
}
