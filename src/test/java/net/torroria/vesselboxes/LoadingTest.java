package net.torroria.vesselboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

class LoadingTest {
	@Test
	void theLoaderFindsTheModAndItRegistersItsParts() {
		ModLoader.load(Dist.DEDICATED_SERVER);
		assertEquals(7, count(ForgeRegistries.ITEMS));
		assertEquals(7, count(ForgeRegistries.ENTITY_TYPES));
		assertEquals(4, count(ForgeRegistries.ENCHANTMENTS));
		assertEquals(1, count(BuiltInRegistries.CREATIVE_MODE_TAB));
	}

	private static <T> long count(IForgeRegistry<T> registry) {
		return registry.getValues().stream().map(registry::getKey).filter(id -> id.getNamespace().equals("vessel_boxes")).count();
	}
}
