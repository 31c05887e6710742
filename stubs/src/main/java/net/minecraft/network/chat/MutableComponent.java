// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat), written for this project; not the game's code.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private final String literal;
	private final String key;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.f_131099_;

	MutableComponent(String literal, String key) {
		this.literal = literal;
		this.key = key;
	}

	/** The translation key, or null for a literal. */
	public String getKey() {
		return key;
	}

	@Override
	public String getString() {
		StringBuilder text = new StringBuilder(key == null ? literal : Language.getInstance().getOrDefault(key));
		siblings.forEach(sibling -> text.append(sibling.getString()));
		return text.toString();
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public List<Component> getSiblings() {
		return siblings;
	}

	/** withStyle: merged over the current style. */
	public MutableComponent m_130948_(Style style) {
		this.style = style.applyTo(this.style);
		return this;
	}

	/** setStyle */
	public MutableComponent m_6270_(Style style) {
		this.style = style;
		return this;
	}

	/** append */
	public MutableComponent m_7220_(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	@Override
	public String toString() {
		return getString();
	}
}
