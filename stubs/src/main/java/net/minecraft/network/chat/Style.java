// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat), written for this project; not the game's code.
package net.minecraft.network.chat;

/** How text is drawn; this stand-in keeps only its colour. */
public final class Style {
	/** EMPTY */
	public static final Style f_131099_ = new Style(null);

	private final TextColor color;

	private Style(TextColor color) {
		this.color = color;
	}

	public TextColor getColor() {
		return color;
	}

	/** withColor */
	public Style m_131148_(TextColor color) {
		return new Style(color);
	}

	/** This style over another: its own values win where it has them. */
	public Style applyTo(Style other) {
		return color != null ? this : other;
	}
}
