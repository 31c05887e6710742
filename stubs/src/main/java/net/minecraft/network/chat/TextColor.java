// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat), written for this project; not the game's code.
package net.minecraft.network.chat;

public record TextColor(int value) {
	/** fromRgb */
	public static TextColor m_131266_(int rgb) {
		return new TextColor(rgb & 0xFFFFFF);
	}
}
