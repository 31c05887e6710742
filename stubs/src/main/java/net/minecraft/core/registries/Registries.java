// Stand-in for Minecraft 1.20.1 (net.minecraft.core.registries), written for this project; not the game's code.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.IForgeRegistry;

public final class Registries {
	/** CREATIVE_MODE_TAB */
	public static final ResourceKey<IForgeRegistry<CreativeModeTab>> f_279569_ = ResourceKey.createRegistryKey(new ResourceLocation("creative_mode_tab"));

	private Registries() {
	}
}
