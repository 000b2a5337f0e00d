/*
 * Turns ordinary signs into arena join signs and then reacts to them. A player queued in the
 * creator map binds the next sign they left click to their arena: the location is stored, and the
 * sign is written with four lines. Right clicks and breaks recognise a join sign only by the exact
 * colored text of its first two lines. They find the arena by the color-stripped third line.
 * Clicks in the team menu join a team chosen by slot and by current team sizes.
 */
package samuel81.cg.arena.sign;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;

import samuel81.cg.EnumHandler;
import samuel81.cg.arena.Arena;
import samuel81.cg.arena.Arenas;

public class SignCreator implements Listener {

    /**
     * Maps a player's UUID to the name of the arena they are binding a sign for. An entry lasts
     * until their next left click on a sign and is removed on success or on a duplicate.
     */
    private Map<UUID, String> creator = new HashMap<>();

    public Map<UUID, String> getCreator() {
        return creator;
    }

    @EventHandler
    public void signClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        if (creator.containsKey(p.getUniqueId())) {
            if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
                if (e.getClickedBlock().getState() instanceof Sign) {
                    Location l = e.getClickedBlock().getLocation();
                    Arena arena = Arenas.getArena(this.creator.get(p.getUniqueId()));
                    // A location already bound is refused and the pending entry dropped, so the
                    // player must run the sign command again.
                    if (arena.getSigns().contains(l)) {
                        p.sendMessage(ChatColor.RED + "Cannot set same location on the sign!");
                        this.creator.remove(p.getUniqueId());
                        return;
                    }
                    arena.addStringList(EnumHandler.DataType.SIGN, arena.encodeLoc(l));
                    arena.getSigns().add(l);
                    p.sendMessage(ChatColor.GOLD + "Succesfully created join sign!");
                    // These lines must match what onJoinSign and onBreak compare against, color
                    // codes included. The fourth line records the status only as it was at
                    // creation.
                    Sign s = (Sign) e.getClickedBlock().getState();
                    s.setLine(0, ChatColor.AQUA + "" + ChatColor.BOLD + "[CG]");
                    s.setLine(1, ChatColor.DARK_AQUA + "Join");
                    s.setLine(2, ChatColor.GOLD + "" + ChatColor.BOLD + "" + arena.getName());
                    s.setLine(3, ChatColor.DARK_AQUA + "" + arena.getStatus().toString());
                    s.update();
                    this.creator.remove(p.getUniqueId());
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onJoinSign(PlayerInteractEvent e) {
        final Player p = e.getPlayer();
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if (e.getClickedBlock().getState() instanceof Sign) {
                Sign s = (Sign) e.getClickedBlock().getState();
                if (s.getLine(0).equalsIgnoreCase(ChatColor.AQUA + "" + ChatColor.BOLD + "[CG]")) {
                    if (s.getLine(1).equalsIgnoreCase(ChatColor.DARK_AQUA + "Join")) {
                        final Arena arena = Arenas.getArena(ChatColor.stripColor(s.getLine(2)));
                        // The sign does nothing while the arena cannot start, unless its in-game
                        // join flag is set.
                        if (!arena.canStart() && !arena.getBooleanData(EnumHandler.DataType.INGAME_JOIN)) {
                            e.setCancelled(true);
                            return;
                        }
                        arena.openTeamGUI(p);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        Player p = e.getPlayer();
        if (e.getBlock().getState() instanceof Sign) {
            Sign s = (Sign) e.getBlock().getState();
            if (s.getLine(0).equalsIgnoreCase(ChatColor.AQUA + "" + ChatColor.BOLD + "[CG]")) {
                if (s.getLine(1).equalsIgnoreCase(ChatColor.DARK_AQUA + "Join")) {
                    // The break is cancelled unless the player both has cg.Admin and is op. Only
                    // an allowed break unbinds the location from the list and from the stored SIGN
                    // data.
                    if (!p.hasPermission("cg.Admin") || !p.isOp()) {
                        e.setCancelled(true);
                        return;
                    }
                    Arena arena = Arenas.getArena(ChatColor.stripColor(s.getLine(2)));
                    arena.getSigns().remove(e.getBlock().getLocation());
                    arena.delStringList(EnumHandler.DataType.SIGN, arena.encodeLoc(e.getBlock().getLocation()));
                }
            }
        }
    }

    @EventHandler
    public void onTeamSelect(InventoryClickEvent e) {
        // Slot equals raw slot only in the top inventory, so clicks in the player's own inventory
        // are ignored, as are clicks on empty slots.
        if (e.getSlot() == e.getRawSlot() && e.getCurrentItem() != null) {
            if (e.getClickedInventory().getTitle().equalsIgnoreCase(ChatColor.GREEN + "Team Menu") && e.getClickedInventory().getType() == InventoryType.CHEST) {
                e.setCancelled(true);
                Player p = (Player) e.getWhoClicked();
                // The arena is found from the color-stripped display name of the item in slot 4.
                String ar = ChatColor.stripColor(e.getClickedInventory().getItem(4).getItemMeta().getDisplayName());
                final Arena arena = Arenas.getArena(ar);
                if (arena.getMode() == EnumHandler.GameType.TDM) {
                    // Only TDM arenas react. Slot 0 joins team 1 and slot 8 joins team 2, each
                    // only when getLefted allows it. Slots 3 and 5 join team 3 unchecked.
                    int lefted = getLefted(arena);
                    switch (e.getSlot()) {
                        case 0:
                            if (lefted == 3 || lefted == 1)
                                arena.joinArena(p, 1);
                            break;
                        case 3:
                            arena.joinArena(p, 3);
                            break;
                        case 5:
                            arena.joinArena(p, 3);
                            break;
                        case 8:
                            if (lefted == 3 || lefted == 2)
                                arena.joinArena(p, 2);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Says which team a newcomer may join: 1 or 2 names the smaller team and 3 means the teams are
     * equal. Example: counts 2 and 5 reach b > r and return 1, so only slot 0 joins.
     */
    public int getLefted(Arena a) {
        int r = a.getTotal(1);
        int b = a.getTotal(2);
        if (r == 0 && b > r)
            return 1;
        if (b == 0 && r > b)
            return 2;
        if (r == b || b == r)
            return 3;
        if (r > b)
            return 2;
        if (b > r) {
            return 1;
        }
        return 3;
    }
}
