// Stand-in for the core library me.samuel81.core (stubs/, see README): a chat line of parts, where a
// click on a part may insert text into the chat box. The stand-in client shows the line with the
// inserted texts after it.
package me.samuel81.core.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class ChatComponent {

	private final String text;
	private final List<ChatComponent> parts = new ArrayList<>();
	private String insert;

	public ChatComponent(String text) {
		this.text = text;
	}

	public ChatComponent appendChatComponent(ChatComponent part) {
		parts.add(part);
		return this;
	}

	public ChatComponent addClickInsert(String insert) {
		this.insert = insert;
		return this;
	}

	public void sendComponent(Player player) {
		StringBuilder line = new StringBuilder(), inserts = new StringBuilder();
		render(line, inserts);
		player.sendMessage(line + inserts.toString());
	}

	private void render(StringBuilder line, StringBuilder inserts) {
		line.append(text);
		if (insert != null)
			inserts.append(" [click inserts: ").append(insert).append(']');
		for (ChatComponent part : parts)
			part.render(line, inserts);
	}
}
