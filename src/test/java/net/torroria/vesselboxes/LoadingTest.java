/*
 * On a dedicated-server load, checks how many entries each registry holds under the vessel_boxes
 * namespace. Also checks that posting the renderer registration event leaves the entity renderer
 * map empty on that side.
 */
package net.torroria.vesselboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

class LoadingTest {
	@BeforeAll
	static void load() {
		ModLoader.load(Dist.DEDICATED_SERVER);
	}

	@Test
	void theLoaderFindsTheModAndItRegistersItsParts() {
		// Seven items, seven entity types, four enchantments and one tab. Adding or removing an
		// entry means changing these numbers.
		assertEquals(7, count(ForgeRegistries.ITEMS));
		assertEquals(7, count(ForgeRegistries.ENTITY_TYPES));
		assertEquals(4, count(ForgeRegistries.ENCHANTMENTS));
		assertEquals(1, count(BuiltInRegistries.CREATIVE_MODE_TAB));
	}

	@Test
	void aDedicatedServerLeavesTheRenderersUnsubscribed() {
		FMLJavaModLoadingContext.get().getModEventBus().post(new EntityRenderersEvent.RegisterRenderers());
		assertEquals(Map.of(), EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context()));
	}

	private static <T> long count(IForgeRegistry<T> registry) {
		// Counting by key namespace leaves out vanilla entries and any other mod's entries.
		return registry.getValues().stream().map(registry::getKey).filter(id -> id.getNamespace().equals("vessel_boxes")).count();
	}
}
