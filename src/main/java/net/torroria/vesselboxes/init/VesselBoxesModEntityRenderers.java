/*
 * Binds a renderer to each of the seven thrown vessel box entity types on the client. All seven
 * share ThrownItemRenderer, so each projectile is drawn as its item rather than with its own
 * model.
 */
package net.torroria.vesselboxes.init;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the MOD bus and only on the client distribution, so renderer classes are not touched
 * on a dedicated server.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class VesselBoxesModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// Register generic thrown item renderer
		event.registerEntityRenderer(VesselBoxesModEntities.VESSEL_BOX_THROWN.get(), ThrownItemRenderer::new);
		// Tiered thrown entities reuse the same renderer
		event.registerEntityRenderer(VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_1.get(), ThrownItemRenderer::new);
		// Every tier needs its own registration even with an identical renderer; an entity type
		// left out here would have no renderer.
		event.registerEntityRenderer(VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_2.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_3.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_4.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_5.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_6.get(), ThrownItemRenderer::new);
	}
}
