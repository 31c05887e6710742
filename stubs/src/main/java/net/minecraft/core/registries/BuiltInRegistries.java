// Stand-in for Minecraft 1.20.1 (net.minecraft.core.registries), written for this project; not the game's code.
package net.minecraft.core.registries;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.IForgeRegistry;

public final class BuiltInRegistries {
	public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TAB = IForgeRegistry.create("creative_mode_tab");

	private BuiltInRegistries() {
	}
}
