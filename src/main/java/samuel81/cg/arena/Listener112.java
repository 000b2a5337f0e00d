/*
 * Handles PlayerPickupItemEvent for arena players, and the real pickup is always cancelled. A
 * recorded item with a known gun title is placed by hand in the fixed slot for its type: primary
 * 0, secondary 1, melee 2, explosive 3, tactical 4. The world entity and the arena's record are
 * removed with it. Nothing is taken while the player is invisible, while slots 0 to 5 are all
 * filled, or when the item is not in the arena's dropped list.
 */
package samuel81.cg.arena;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.potion.PotionEffectType;

import samuel81.cg.gun.Gun;
import samuel81.cg.gun.Guns;
import samuel81.cg.util.CSUtils;

public class Listener112 implements Listener {

	@EventHandler
	public void onPick(PlayerPickupItemEvent e) {
		Player p = e.getPlayer();
		if (Arenas.isInArena(p)) {
			if (p.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
				e.setCancelled(true);
				return;
			}
			Arena arena = Arenas.getArena(p);
			String str;
			// Only items recorded by the arena's drop handling can be taken; anything else is
			// refused.
			if (arena.getDropedItem().contains(e.getItem())) {
				str = CSUtils.getWeaponTitle(e.getItem().getItemStack());
			} else {
				e.setCancelled(true);
				return;
			}
			// The vanilla pickup is cancelled so that the gun goes into its fixed slot rather than
			// the first free one.
			e.setCancelled(true);
			// With slots 0 to 5 all holding items, nothing is picked up.
			if ((p.getInventory().getItem(0) != null) && (p.getInventory().getItem(1) != null) && (p.getInventory().getItem(2) != null) && (p.getInventory().getItem(3) != null) && (p.getInventory().getItem(4) != null) && (p.getInventory().getItem(5) != null))
				return;
			if (str != null && Guns.getGun(str) != null) {
				Gun g = Guns.getGun(str);
				switch (g.getType()) {
				case PRIMARY:
					if (p.getInventory().getItem(0) == null) {
						p.getInventory().setItem(0, e.getItem().getItemStack());
						// Removing both the record and the entity keeps a second player from
						// collecting the same dropped gun.
						arena.getDropedItem().remove(e.getItem());
						e.getItem().remove();
					} else {
						e.setCancelled(true);
					}
					break;
				case SECONDARY:
					if (p.getInventory().getItem(1) == null) {
						p.getInventory().setItem(1, e.getItem().getItemStack());
						arena.getDropedItem().remove(e.getItem());
						e.getItem().remove();
					} else {
						e.setCancelled(true);
					}
					break;
				case MELEE:
					if (p.getInventory().getItem(2) == null) {
						p.getInventory().setItem(2, e.getItem().getItemStack());
						arena.getDropedItem().remove(e.getItem());
						e.getItem().remove();
					} else {
						e.setCancelled(true);
					}
					break;
				case EXPLOSIVE:
					if (p.getInventory().getItem(3) == null) {
						p.getInventory().setItem(3, e.getItem().getItemStack());
						arena.getDropedItem().remove(e.getItem());
						e.getItem().remove();
					} else {
						e.setCancelled(true);
					}
					break;
				case TACTICAL:
					if (p.getInventory().getItem(4) == null) {
						p.getInventory().setItem(4, e.getItem().getItemStack());
						arena.getDropedItem().remove(e.getItem());
						e.getItem().remove();
					} else {
						e.setCancelled(true);
					}
					break;
				default:
					break;
				}
			}
		}
	}

}
