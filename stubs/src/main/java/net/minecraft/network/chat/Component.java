// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat), written for this project; not the game's code.
package net.minecraft.network.chat;

import java.util.List;

/** Text shown to the player: its own content (a literal, or a key looked up in the language) followed by its siblings. */
public interface Component {
	/** The whole text as the player reads it. */
	String getString();

	Style getStyle();

	List<Component> getSiblings();

	/** literal */
	static MutableComponent m_237113_(String text) {
		return new MutableComponent(text, null);
	}

	/** translatable */
	static MutableComponent m_237115_(String key) {
		return new MutableComponent(null, key);
	}
}
