/*
 * Registers one creative tab that lists all seven vessel box tiers. Item lookups happen inside
 * lambdas, so the items are resolved only when the tab is built or shown, not when this class
 * loads.
 */
package net.torroria.vesselboxes.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class VesselBoxesModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "vessel_boxes");
	/**
	 * The title comes from the translation key item_group.vessel_boxes.vessel_boxes, and the icon
	 * is a fresh tier 0 stack made on demand.
	 */
	public static final RegistryObject<CreativeModeTab> VESSEL_BOXES = REGISTRY.register("vessel_boxes",
			() -> CreativeModeTab.builder()
					.m_257941_(Component.m_237115_("item_group.vessel_boxes.vessel_boxes"))
					.m_257737_(() -> new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_0.get()))
					.m_257501_((parameters, tabData) -> {
						// Items appear in the tab in this call order, tier 0 first through tier 6.
						tabData.m_246326_(VesselBoxesModItems.VESSEL_BOX_TIER_0.get());
						tabData.m_246326_(VesselBoxesModItems.VESSEL_BOX_TIER_1.get());
						tabData.m_246326_(VesselBoxesModItems.VESSEL_BOX_TIER_2.get());
						tabData.m_246326_(VesselBoxesModItems.VESSEL_BOX_TIER_3.get());
						tabData.m_246326_(VesselBoxesModItems.VESSEL_BOX_TIER_4.get());
						tabData.m_246326_(VesselBoxesModItems.VESSEL_BOX_TIER_5.get());
						tabData.m_246326_(VesselBoxesModItems.VESSEL_BOX_TIER_6.get());
					})
					.m_257652_());
}
