// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt), written for this project; not the game's code.
package net.minecraft.nbt;

/** A value in the game's NBT data. Type ids: 1 byte, 3 int, 5 float, 6 double, 8 string, 9 list, 10 compound. */
public interface Tag {
	byte getId();

	Tag copy();
}
