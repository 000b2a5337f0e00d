// Stand-in for the Bukkit API (stubs/, see README): a sign's snapshot with its four lines.
package org.bukkit.block;

public class Sign extends BlockState {

	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public boolean update() {
		block.lines = lines.clone();
		return true;
	}
}
