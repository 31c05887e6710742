// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer), written for this project's tests; no drawing.
package net.minecraft.client.renderer;

import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Draws items that have a custom renderer. The host calls renderByItem once per frame an item is shown. */
public class BlockEntityWithoutLevelRenderer {
	public void renderByItem(ItemStack stack, ItemDisplayContext displayContext) {
	}
}
