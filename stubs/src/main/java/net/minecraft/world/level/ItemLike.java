// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
	Item asItem();
}
