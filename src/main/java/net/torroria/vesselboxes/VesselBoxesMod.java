/*
 * Entry point for mod id vessel_boxes. The constructor attaches the item, entity, enchantment and
 * tab deferred registers to the mod event bus, so their entries are created when that bus runs
 * registration.
 */
package net.torroria.vesselboxes;

import net.torroria.vesselboxes.init.VesselBoxesModEnchantments;
import net.torroria.vesselboxes.init.VesselBoxesModEntities;
import net.torroria.vesselboxes.init.VesselBoxesModItems;
import net.torroria.vesselboxes.init.VesselBoxesModTabs;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("vessel_boxes")
public class VesselBoxesMod {
	public static final String MODID = "vessel_boxes";

	public VesselBoxesMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		VesselBoxesModItems.REGISTRY.register(bus);
		VesselBoxesModEntities.REGISTRY.register(bus);
		VesselBoxesModEnchantments.REGISTRY.register(bus);
		VesselBoxesModTabs.REGISTRY.register(bus);
	}
}
