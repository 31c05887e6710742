// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt), written for this project; not the game's code.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
	public IntTag(int value) {
		super(value);
	}

	@Override
	public byte getId() {
		return 3;
	}
}
