/*
 * Draws grade 6 vessel box items with a GeckoLib defaulted item model, whose id
 * vessel_boxes:vessel_box_tier_6 also locates its texture and animation files.
 */
package net.torroria.vesselboxes.item.renderer;

import net.minecraft.resources.ResourceLocation;
import net.torroria.vesselboxes.item.VesselBoxTier6Item;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public class VesselBoxTier6ItemRenderer extends GeoItemRenderer<VesselBoxTier6Item> {
	public VesselBoxTier6ItemRenderer() {
		super(new DefaultedItemGeoModel<>(new ResourceLocation("vessel_boxes", "vessel_box_tier_6")));
	}
}
