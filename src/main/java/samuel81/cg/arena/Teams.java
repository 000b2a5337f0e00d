/*
 * Holds one arena team's counters and spawn points. The counters are members, score, players on
 * the hill, alive and capturing, and they are plain ints with no bounds. reset zeroes every
 * counter but keeps the spawn list. resetAlive copies the member count into alive, and getArmour
 * colours leather armor with the colour the arena returns for this team.
 */
package samuel81.cg.arena;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.samuel81.core.inventory.ItemBuilder;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Teams {
	
	private String name;
	private Arena arena;
	private List<Location> spawn;
	/**
	 * None of the counters is clamped, so an unmatched leaveTeam, decOnHill, decAlive or decScore
	 * takes them below zero.
	 */
	private int members = 0;
	private int score = 0;
	private int onHill = 0;
	private int alive = 0;
	private int capturing = 0;
	
	public Teams(Arena a, String name){
		this.name = name;
		arena = a;
		spawn = new ArrayList<Location>();
	}

	public void capture(){
		capturing ++;
	}
	public int getCaptured(){
		return capturing;
	}
	public void resetCapture(){
		capturing = 0;
	}
	
	public String getName() {
		return name;
	}

	public Arena getArena() {
		return arena;
	}

	/**
	 * Starts a round count from membership: with 4 members, alive becomes 4, and each decAlive
	 * lowers it.
	 */
	public void resetAlive(){
		alive = members;
	}
	
	public void addOnHill(){
		onHill++;
	}
	
	public void decOnHill(){
		onHill--;
	}
	
	public int getOnHill(){
		return onHill;
	}
	
	public int getAlive() {
		return alive;
	}

	public void decAlive(){
		alive--;
	}
	
	/**
	 * Spawn points survive a reset; only the counters are zeroed.
	 */
	public void reset(){
		members = 0;
		score = 0;
		onHill = 0;
		alive = 0;
		capturing = 0;
	}
	
	public List<Location> getSpawn() {
		return spawn;
	}

	/**
	 * A location equal to one already in the list is refused and false is returned.
	 */
	public boolean addSpawn(Location loc){
		if(!spawn.contains(loc)){
			spawn.add(loc);
			return true;
		}else
			return false;
	}
	
	/**
	 * The given list is stored as it is, so a later addSpawn adds to that same list.
	 */
	public void setSpawn(List<Location> loc){
		spawn = loc;
	}
	
	public Location randomSpawn(){
		// Returns null when there is no spawn list or it is empty; otherwise any stored spawn is
		// equally likely.
		Random r = new Random();
		if(spawn == null || spawn.isEmpty())
			return null;
		// nextInt already yields a valid index in [0, size)
		int i = r.nextInt(spawn.size());
		return spawn.get(i);
	}
	
	public void joinTeam(){
		members++;
	}
	
	public void leaveTeam(){
		members--;
	}
	
	public int getMemberTotal(){
		return members;
	}
	
	public int getScore(){
		return score;
	}

	public void incScore(){
		score++;
	}
	
	public void decScore(){
		score--;
	}
	
	/**
	 * The pieces go boots, leggings, chestplate, helmet, which is the index order of Bukkit armor
	 * contents. Each is unbreakable and dyed with arena.getColor(this).
	 */
	public ItemStack[] getArmour(){
		Color color = arena.getColor(this);
		List<ItemStack> armor = new ArrayList<>();
		armor.add(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(color).addUnbreakableTag().toItemStack());
		armor.add(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(color).addUnbreakableTag().toItemStack());
		armor.add(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(color).addUnbreakableTag().toItemStack());
		armor.add(new ItemBuilder(Material.LEATHER_HELMET).setLeatherArmorColor(color).addUnbreakableTag().toItemStack());
		return armor.toArray(new ItemStack[armor.size()]);
	}
}
