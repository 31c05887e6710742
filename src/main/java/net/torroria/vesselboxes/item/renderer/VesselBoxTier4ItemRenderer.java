/*
 * Draws grade 4 vessel box items with a GeckoLib defaulted item model, whose id
 * vessel_boxes:vessel_box_tier_4 also locates its texture and animation files.
 */
package net.torroria.vesselboxes.item.renderer;

import net.minecraft.resources.ResourceLocation;
import net.torroria.vesselboxes.item.VesselBoxTier4Item;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public class VesselBoxTier4ItemRenderer extends GeoItemRenderer<VesselBoxTier4Item> {
	public VesselBoxTier4ItemRenderer() {
		super(new DefaultedItemGeoModel<>(new ResourceLocation("vessel_boxes", "vessel_box_tier_4")));
	}
}
