/*
 * Adjusts CrackShot weapon events for players inside an arena, based on their perk level for each
 * stat and on per-level amounts and caps read from the plugin config. The constructor registers
 * the object as a Bukkit listener. firstRun writes default perk sections into the config, then
 * saves and reloads it. load copies the config values into the public fields that getAmplifier,
 * getMax and the four handlers read. Call load after firstRun: a missing path reads as 0 or 0.0,
 * which leaves every handler's percent at zero. Each handler acts only when the player is in an
 * arena and their level for that stat is above 0.
 */
package samuel81.cg.arena.player;

import com.shampaggon.crackshot.events.WeaponCapacityEvent;
import com.shampaggon.crackshot.events.WeaponFireRateEvent;
import com.shampaggon.crackshot.events.WeaponPreShootEvent;
import com.shampaggon.crackshot.events.WeaponReloadEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import samuel81.cg.EnumHandler.Stat_Perks;
import samuel81.cg.Main;
import samuel81.cg.arena.Arenas;

public class Perks implements Listener {

    /**
     * Source of the config that load reads and firstRun writes.
     */
    private Main plugin;

    /**
     * Per-level multipliers filled by load; a handler multiplies one of them by the player's level
     * to get the fraction it applies to the weapon value.
     */
    public double ACCURACY_PER_LEVEL;
    public double ARMOR_PER_LEVEL;
    public double DAMAGE_PER_LEVEL;
    public double FIRE_RATE_PER_LEVEL;
    public double MAGAZINE_EXTEND_PER_LEVEL;
    public double RELOAD_SPEED_PER_LEVEL;

    /**
     * Caps filled by load; STAT_MAX comes from the top-level Max_Level key and the others from
     * each perk's .Max key.
     */
    public int STAT_MAX;
    public int ACCURACY_MAX;
    public int ARMOR_MAX;
    public int DAMAGE_MAX;
    public int FIRE_RATE_MAX;
    public int MAGAZINE_EXTEND_MAX;
    public int RELOAD_SPEED_MAX;

    /**
     * Config section roots; load and firstRun append .Max and .Per_Level to them.
     */
    public String ACCURACY_PATH = "Perks.Accuracy";
    public String ARMOR_PATH = "Perks.Armor";
    public String DAMAGE_PATH = "Perks.Damage";
    public String FIRE_RATE_PATH = "Perks.Fire_Rate";
    public String MAGAZINE_EXTEND_PATH = "Perks.Magazine_Extend";
    public String RELOAD_SPEED_PATH = "Perks.Reload_Speed";

    /**
     * Handlers can fire as soon as the object is registered, even before load has filled the
     * fields, and in that case every percent is 0.
     */
    public Perks(Main pl) {
        this.plugin = pl;
        Main.getMethods().getServer().getPluginManager().registerEvents(this, pl);
    }

    /**
     * Returns the per-level amount last read by load, or 0 for any constant without a case.
     */
    public double getAmplifier(Stat_Perks stat) {
        switch (stat) {
            case ACCURACY:
                return ACCURACY_PER_LEVEL;
            case ARMOR:
                return ARMOR_PER_LEVEL;
            case DAMAGE:
                return DAMAGE_PER_LEVEL;
            case FIRE_RATE:
                return FIRE_RATE_PER_LEVEL;
            case MAGAZINE_EXTEND:
                return MAGAZINE_EXTEND_PER_LEVEL;
            case RELOAD_SPEED:
                return RELOAD_SPEED_PER_LEVEL;
            default:
                return 0;
        }
    }

    /**
     * Same mapping as getAmplifier but for caps; a constant without a case yields 0.
     */
    public int getMax(Stat_Perks stat) {
        switch (stat) {
            case ACCURACY:
                return ACCURACY_MAX;
            case ARMOR:
                return ARMOR_MAX;
            case DAMAGE:
                return DAMAGE_MAX;
            case FIRE_RATE:
                return FIRE_RATE_MAX;
            case MAGAZINE_EXTEND:
                return MAGAZINE_EXTEND_MAX;
            case RELOAD_SPEED:
                return RELOAD_SPEED_MAX;
            default:
                return 0;
        }
    }

    /**
     * Each switch case reads its own two keys, so a new Stat_Perks constant needs a matching case
     * here, in firstRun, in getAmplifier and in getMax, or its values stay 0.
     */
    public void load() {

        STAT_MAX = plugin.getConfig().getInt("Max_Level");

        for (Stat_Perks perks : Stat_Perks.values()) {
            switch (perks) {
                case ACCURACY:
                    ACCURACY_MAX = plugin.getConfig().getInt(ACCURACY_PATH.concat(".Max"));
                    ACCURACY_PER_LEVEL = plugin.getConfig().getDouble(ACCURACY_PATH.concat(".Per_Level"));
                    break;
                case ARMOR:
                    ARMOR_MAX = plugin.getConfig().getInt(ARMOR_PATH.concat(".Max"));
                    ARMOR_PER_LEVEL = plugin.getConfig().getDouble(ARMOR_PATH.concat(".Per_Level"));
                    break;
                case DAMAGE:
                    DAMAGE_MAX = plugin.getConfig().getInt(DAMAGE_PATH.concat(".Max"));
                    DAMAGE_PER_LEVEL = plugin.getConfig().getDouble(DAMAGE_PATH.concat(".Per_Level"));
                    break;
                case FIRE_RATE:
                    FIRE_RATE_MAX = plugin.getConfig().getInt(FIRE_RATE_PATH.concat(".Max"));
                    FIRE_RATE_PER_LEVEL = plugin.getConfig().getDouble(FIRE_RATE_PATH.concat(".Per_Level"));
                    break;
                case MAGAZINE_EXTEND:
                    MAGAZINE_EXTEND_MAX = plugin.getConfig().getInt(MAGAZINE_EXTEND_PATH.concat(".Max"));
                    MAGAZINE_EXTEND_PER_LEVEL = plugin.getConfig().getDouble(MAGAZINE_EXTEND_PATH.concat(".Per_Level"));
                    break;
                case RELOAD_SPEED:
                    RELOAD_SPEED_MAX = plugin.getConfig().getInt(RELOAD_SPEED_PATH.concat(".Max"));
                    RELOAD_SPEED_PER_LEVEL = plugin.getConfig().getDouble(RELOAD_SPEED_PATH.concat(".Per_Level"));
                    break;
            }
        }

    }

    /**
     * Checks only whether each perk section exists, so a section that exists but lacks .Max or
     * .Per_Level is left unchanged.
     */
    public void firstRun() {
        for (Stat_Perks perks : Stat_Perks.values()) {
            switch (perks) {
                case ACCURACY:
                    if (plugin.getConfig().get(ACCURACY_PATH) == null) {
                        plugin.getConfig().set(ACCURACY_PATH.concat(".Max"), 10);
                        plugin.getConfig().set(ACCURACY_PATH.concat(".Per_Level"), 5.0);
                    }
                    break;
                case ARMOR:
                    if (plugin.getConfig().get(ARMOR_PATH) == null) {
                        plugin.getConfig().set(ARMOR_PATH.concat(".Max"), 10);
                        plugin.getConfig().set(ARMOR_PATH.concat(".Per_Level"), 0.01);
                    }
                    break;
                case DAMAGE:
                    if (plugin.getConfig().get(DAMAGE_PATH) == null) {
                        plugin.getConfig().set(DAMAGE_PATH.concat(".Max"), 10);
                        plugin.getConfig().set(DAMAGE_PATH.concat(".Per_Level"), 0.01);
                    }
                    break;
                case FIRE_RATE:
                    if (plugin.getConfig().get(FIRE_RATE_PATH) == null) {
                        plugin.getConfig().set(FIRE_RATE_PATH.concat(".Max"), 10);
                        plugin.getConfig().set(FIRE_RATE_PATH.concat(".Per_Level"), 1.75);
                    }
                    break;
                case MAGAZINE_EXTEND:
                    if (plugin.getConfig().get(MAGAZINE_EXTEND_PATH) == null) {
                        plugin.getConfig().set(MAGAZINE_EXTEND_PATH.concat(".Max"), 10);
                        plugin.getConfig().set(MAGAZINE_EXTEND_PATH.concat(".Per_Level"), 0.20);
                    }
                    break;
                case RELOAD_SPEED:
                    if (plugin.getConfig().get(RELOAD_SPEED_PATH) == null) {
                        plugin.getConfig().set(RELOAD_SPEED_PATH.concat(".Max"), 10);
                        plugin.getConfig().set(RELOAD_SPEED_PATH.concat(".Per_Level"), 0.01);
                    }
                    break;
            }
        }
        if (plugin.getConfig().get("Max_Level") == null) {
            plugin.getConfig().set("Max_Level", 10);
        }
        // Saving and then reloading writes the defaults to disk and re-reads the file, so later
        // getConfig calls see the stored values.
        plugin.saveConfig();
        plugin.reloadConfig();
    }

    @EventHandler //CrackShot Plugin API
    public void fireRate(WeaponFireRateEvent e) {
        Player p = e.getPlayer();
        if (Arenas.isInArena(p)) {
            PlayerHandler ph = Arenas.getArena(p).getHandler(p);
            if (ph.getPerks(Stat_Perks.FIRE_RATE) > 0) {
                // Example: fire rate 10, per-level 1.75 and level 2 give percent 3.5 and total
                // (int)(10 + 35) = 45, which the cap below cuts to 16.
                double percent = FIRE_RATE_PER_LEVEL * ph.getPerks(Stat_Perks.FIRE_RATE);
                // The int cast truncates, so an increase smaller than one is dropped.
                int total = (int) (e.getFireRate() + (e.getFireRate() * percent));
                if (total > 16) {
                    total = 16;
                }
                e.setFireRate(total);
            }
        }
    }

    @EventHandler  //CrackShot Plugin API
    public void accuracy(WeaponPreShootEvent e) {
        Player p = e.getPlayer();
        if (Arenas.isInArena(p)) {
            PlayerHandler ph = Arenas.getArena(p).getHandler(p);
            if (ph.getPerks(Stat_Perks.ACCURACY) > 0) {
                double percent = ACCURACY_PER_LEVEL * ph.getPerks(Stat_Perks.ACCURACY);
                // Spread shrinks by the fraction. With the default per-level 5.0, even level 1
                // gives percent 5.0, so spread 2.0 becomes 2.0 - 10.0 = -8.0, which is then
                // clamped to 0 below.
                double total = (e.getBulletSpread() - (e.getBulletSpread() * percent));
                if (total < 0) {
                    total = 0;
                }
                e.setBulletSpread(total);
            }
        }
    }

    @EventHandler //CrackShot Plugin API
    public void reload(WeaponReloadEvent e) {
        Player p = e.getPlayer();
        if (Arenas.isInArena(p)) {
            PlayerHandler ph = Arenas.getArena(p).getHandler(p);
            if (ph.getPerks(Stat_Perks.RELOAD_SPEED) > 0) {
                // The product itself becomes the reload speed and is not scaled against the
                // event's current value: level 3 at 0.01 per level sets 0.03.
                double percent = RELOAD_SPEED_PER_LEVEL * ph.getPerks(Stat_Perks.RELOAD_SPEED);
                e.setReloadSpeed(percent);   
            }
        }
    }

    @EventHandler /**CrackShot Plugin API
            Add more ammo per reload**/
    public void magazine(WeaponCapacityEvent e) {
        Player p = e.getPlayer();
        if (Arenas.isInArena(p)) {
            PlayerHandler ph = Arenas.getArena(p).getHandler(p);
            if (ph.getPerks(Stat_Perks.MAGAZINE_EXTEND) > 0) {
                double percent = MAGAZINE_EXTEND_PER_LEVEL * ph.getPerks(Stat_Perks.MAGAZINE_EXTEND);
                // Example: capacity 30, per-level 0.20 and level 2 give percent 0.4 and total
                // (int)(30 + 12) = 42; unlike fire rate, there is no upper cap here.
                int total = (int) (e.getCapacity() + (e.getCapacity() * percent));
                e.setCapacity(total);
            } 
        }
    }
}
