/*
 * Reads rank names, experience thresholds and gift lists from the rank config and drives a
 * player's rank progression. A player's rank is an index into the key list that getRank returns,
 * so key order in the config decides rank order. canUp compares the player's experience with the
 * next rank's threshold; when the threshold is met, it calls rankUp, which raises the index,
 * zeroes experience and sends gifts. proggres shows the same comparison as a colored bar. checkSet
 * seeds a default three-rank table.
 */
package samuel81.cg.arena.player;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import samuel81.cg.ConfigHandler;
import samuel81.cg.EnumHandler;

public class Ranks {

    /**
     * Set once when the class initializes, so every static method works on the same configuration
     * object.
     */
    private static FileConfiguration rf = ConfigHandler.getConfig(EnumHandler.cfg.RANK);

    /**
     * Re-reads the section keys on each call; index i is rank number i.
     */
    public static String[] getRank() {
        Set<String> rank = rf.getConfigurationSection("Rank.").getKeys(false);
        return rank.toArray(new String[rank.size()]);
    }

    public static int getRankExp(String rank) {
        return rf.getInt("Rank." + rank + ".Exp");
    }

    /**
     * At the top rank this returns the last rank itself instead of going past the end.
     */
    public static String getNextRank(Player p) {
        PlayerHandler ph = new PlayerHandler(p);
        if (ph.getRankNumber() < (getRank().length - 1)) {
            return getRank()[ph.getRankNumber() + 1];
        } else {
            return getRank()[getRank().length - 1];
        }
    }

    /**
     * Example: 250 of 1000 exp gives (int)(60 * 0.25) = 15 green and 45 red marks, then 25.0
     * formatted as "25%". The ceiling rounding mode turns 33.33 into "33.4%".
     */
    public static String proggres(Player p) {

        char BAR_CHAR = ':';

        StringBuilder text = new StringBuilder();
        PlayerHandler ph = new PlayerHandler(p);

        int next = getRankExp(getNextRank(p));
        int now = ph.getExp();

        // The clamp keeps the bar at 60 marks and the percent at no more than 100 when experience
        // is above the threshold.
        if (now > next) {
            now = next;
        }

        text.append("Proggres: ");

        int fullDisplay = 60;

        int completed = (int) (fullDisplay * ((double) Math.min(now, next) / next));
        int remaining = fullDisplay - completed;

        text.append(ChatColor.GREEN);
        for (int i = 0; i < completed; i++) {
            text.append(BAR_CHAR);
        }

        text.append(ChatColor.RED);
        for (int i = 0; i < remaining; i++) {
            text.append(BAR_CHAR);
        }

        text.append(ChatColor.RESET);
        text.append(' ');

        double d = ((double) now / next) * 100;
        DecimalFormat df = new DecimalFormat("#.#");
        df.setRoundingMode(RoundingMode.CEILING);

        String percent = df.format(d) + "%";
        text.append(percent);

        return text.toString();
    }

    /**
     * Has a side effect: when this returns true, rankUp has already run.
     */
    public static boolean canUp(Player p) {
        PlayerHandler ph = new PlayerHandler(p);
        if (ph.getRankNumber() < (getRank().length - 1)) {
            if (ph.getExp() >= getRankExp(getNextRank(p))) {
                rankUp(p);
                return true;
            }
        }
        return false;
    }

    /**
     * An empty list becomes null, which is what sendReward receives for a rank with no gifts.
     */
    private static List<String> getGift(String rank) {
        if (rf.getStringList("Rank." + rank + ".Gift").size() > 0) {
            return rf.getStringList("Rank." + rank + ".Gift");
        } else {
            return null;
        }
    }

    /**
     * Expects the player to be below the top rank, as canUp checks; otherwise the index into
     * getRank runs past the end. ph.getRank is called only after the rank number has been raised
     * and experience reset.
     */
    public static void rankUp(Player p) {
        PlayerHandler ph = new PlayerHandler(p);
        p.sendMessage(ChatColor.GOLD + "Ranked up to " + getRank()[ph.getRankNumber() + 1]);
        ph.setObjectData(EnumHandler.PlayerData.RANK, ph.getRankNumber() + 1);
        ph.setObjectData(EnumHandler.PlayerData.EXP, 0);
        String rank = ph.getRank();
        EnumHandler.Reward.sendReward(p, getGift(rank));
    }

    /**
     * Writes the default ranks and saves whenever getString("Rank") returns null.
     */
    public static void checkSet() {
        if (rf.getString("Rank") == null) {
            rf.set("Rank.Novice.Exp", 0);
            rf.set("Rank.Private.Exp", 1000);
            rf.set("Rank.Private.Gift", Arrays.asList(new String[]{EnumHandler.Reward.COIN.getInitial() + "/1000", EnumHandler.Reward.WEAPON.getInitial() + "/Python/24"}));
            rf.set("Rank.Sergeant.Exp", 2000);
            rf.set("Rank.Sergeant.Gift", Arrays.asList(new String[]{EnumHandler.Reward.COIN.getInitial() + "/2000"}));
            ConfigHandler.saveConfig(EnumHandler.cfg.RANK, true);
        }
    }
}
