/*
 * Draws grade 0 vessel box items with a GeckoLib defaulted item model, whose id
 * vessel_boxes:vessel_box_tier_0 also locates its texture and animation files.
 */
package net.torroria.vesselboxes.item.renderer;

import net.minecraft.resources.ResourceLocation;
import net.torroria.vesselboxes.item.VesselBoxTier0Item;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public class VesselBoxTier0ItemRenderer extends GeoItemRenderer<VesselBoxTier0Item> {
	public VesselBoxTier0ItemRenderer() {
		super(new DefaultedItemGeoModel<>(new ResourceLocation("vessel_boxes", "vessel_box_tier_0")));
	}
}
