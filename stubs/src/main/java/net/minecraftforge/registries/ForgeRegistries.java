// Stand-in for Forge 47 (net.minecraftforge), written for this project; not Forge's code.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ForgeRegistries {
	/**
	 * Unknown ids give null in this stub, while Forge's item registry falls back to air.
	 */
	public static final IForgeRegistry<Item> ITEMS = IForgeRegistry.create("item");
	public static final IForgeRegistry<Enchantment> ENCHANTMENTS = IForgeRegistry.create("enchantment");
	public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = IForgeRegistry.create("entity_type", new ResourceLocation("pig"));

	private ForgeRegistries() {
	}
}
