// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt), written for this project; not the game's code.
package net.minecraft.nbt;

/** The number tags: one value, read as any number type, with the type id of its kind. */
public abstract class NumericTag implements Tag {
	private final Number value;

	protected NumericTag(Number value) {
		this.value = value;
	}

	public Number getAsNumber() {
		return value;
	}

	@Override
	public Tag copy() {
		return this;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NumericTag n && n.getId() == getId() && n.value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode() * 31 + getId();
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
