/*
 * Draws grade 1 vessel box items with a GeckoLib defaulted item model, whose id
 * vessel_boxes:vessel_box_tier_1 also locates its texture and animation files.
 */
package net.torroria.vesselboxes.item.renderer;

import net.minecraft.resources.ResourceLocation;
import net.torroria.vesselboxes.item.VesselBoxTier1Item;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public class VesselBoxTier1ItemRenderer extends GeoItemRenderer<VesselBoxTier1Item> {
	public VesselBoxTier1ItemRenderer() {
		super(new DefaultedItemGeoModel<>(new ResourceLocation("vessel_boxes", "vessel_box_tier_1")));
	}
}
