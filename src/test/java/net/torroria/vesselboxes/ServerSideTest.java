package net.torroria.vesselboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

class ServerSideTest {
	@Test
	void aDedicatedServerLeavesTheRenderersUnsubscribed() {
		ModLoader.load(Dist.DEDICATED_SERVER);
		FMLJavaModLoadingContext.get().getModEventBus().post(new EntityRenderersEvent.RegisterRenderers());
		assertEquals(Map.of(), EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context()));
	}
}
