// Stand-in for Forge 47 (net.minecraftforge), written for this project; not Forge's code.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

/** What an item tells the client about how it is drawn. */
public interface IClientItemExtensions {
	IClientItemExtensions DEFAULT = new IClientItemExtensions() {
	};

	/** The item's own renderer; the stand-in's default draws nothing. */
	default BlockEntityWithoutLevelRenderer getCustomRenderer() {
		return new BlockEntityWithoutLevelRenderer();
	}

	static IClientItemExtensions of(Item item) {
		return item.getRenderPropertiesInternal() != null ? item.getRenderPropertiesInternal() : DEFAULT;
	}
}
