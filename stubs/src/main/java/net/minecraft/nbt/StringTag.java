// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt), written for this project; not the game's code.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
	@Override
	public byte getId() {
		return 8;
	}

	@Override
	public Tag copy() {
		return this;
	}
}
