// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt), written for this project; not the game's code.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named tags. Getters give 0, "" or an empty tag when the key is missing or holds another type. */
public class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	@Override
	public byte getId() {
		return 10;
	}

	@Override
	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
		return copy;
	}

	/** contains */
	public boolean m_128441_(String key) {
		return tags.containsKey(key);
	}

	/** contains(key, type): 99 matches any number type. */
	public boolean m_128425_(String key, int type) {
		Tag tag = tags.get(key);
		return tag != null && (tag.getId() == type || type == 99 && tag instanceof NumericTag);
	}

	/** put */
	public Tag m_128365_(String key, Tag tag) {
		return tags.put(key, tag);
	}

	/** putString */
	public void m_128359_(String key, String value) {
		tags.put(key, new StringTag(value));
	}

	/** putFloat */
	public void m_128350_(String key, float value) {
		tags.put(key, new FloatTag(value));
	}

	public void putInt(String key, int value) {
		tags.put(key, new IntTag(value));
	}

	/** getString */
	public String m_128461_(String key) {
		return tags.get(key) instanceof StringTag s ? s.value() : "";
	}

	/** getCompound */
	public CompoundTag m_128469_(String key) {
		return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
	}

	/** getList(key, element type) */
	public ListTag m_128437_(String key, int type) {
		if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type))
			return list;
		return new ListTag();
	}

	/** getFloat */
	public float m_128457_(String key) {
		return m_128425_(key, 99) ? number(key).floatValue() : 0;
	}

	/** getInt */
	public int m_128451_(String key) {
		return m_128425_(key, 99) ? number(key).intValue() : 0;
	}

	/** getByte */
	public byte m_128445_(String key) {
		return m_128425_(key, 99) ? number(key).byteValue() : 0;
	}

	private Number number(String key) {
		return ((NumericTag) tags.get(key)).getAsNumber();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CompoundTag c && c.tags.equals(tags);
	}

	@Override
	public int hashCode() {
		return tags.hashCode();
	}

	@Override
	public String toString() {
		return tags.toString();
	}
}
