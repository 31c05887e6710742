// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt), written for this project; not the game's code.
package net.minecraft.nbt;

import java.util.ArrayList;

/** A list of tags of one element type. */
public class ListTag extends ArrayList<Tag> implements Tag {
	@Override
	public byte getId() {
		return 9;
	}

	/** The type id of its elements, 0 when empty. */
	public byte getElementType() {
		return isEmpty() ? 0 : get(0).getId();
	}

	@Override
	public ListTag copy() {
		ListTag copy = new ListTag();
		forEach(tag -> copy.add(tag.copy()));
		return copy;
	}

	public double getDouble(int index) {
		return get(index) instanceof NumericTag n ? n.getAsNumber().doubleValue() : 0;
	}

	public float getFloat(int index) {
		return get(index) instanceof NumericTag n ? n.getAsNumber().floatValue() : 0;
	}
}
