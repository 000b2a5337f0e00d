package samuel81.cg.arena;

import org.bukkit.ChatColor;
import org.bukkit.scheduler.BukkitRunnable;

import samuel81.cg.EnumHandler.TimerType;
import samuel81.cg.Main;

/**
 * Counts an arena's countdown or round down once a second, starting as soon as it is made. Every
 * second the arena updates its boards; at 0 the timer stops and hands over to Arena.onFinish.
 */
public class TimerHandler extends BukkitRunnable {

	private Arena arena;
	private TimerType type;
	/**
	 * Seconds left, shown as the [TIME] placeholder.
	 */
	int fullTime;

	public TimerHandler(Arena arena, TimerType type, int fullTime) {
		this.arena = arena;
		this.type = type;
		this.fullTime = fullTime;
		// Delay 0 and period 20 ticks, so the first run happens at once and then once a second.
		runTaskTimer(Main.getMethods(), 0, 20L);
	}

	@Override
	public void run() {
		// With fullTime 10, onTick runs ten times (titles 10 down to 1) and onFinish runs on the
		// eleventh. A value of 0 or less finishes on the first run, with no tick or title. The
		// timer is cancelled before onFinish so this task never runs again.
		if (fullTime <= 0) {
			cancel();
			arena.onFinish();
			return;
		}
		arena.onTick();
		if (type == TimerType.STARTING) {
			arena.sendTitleAll(ChatColor.GOLD + String.valueOf(fullTime), ChatColor.LIGHT_PURPLE + "Second(s)");
		}
		fullTime--;
	}

	public TimerType getType() {
		return type;
	}
}
