// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt), written for this project; not the game's code.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
	public DoubleTag(double value) {
		super(value);
	}

	@Override
	public byte getId() {
		return 6;
	}
}
