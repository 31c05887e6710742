/*
 * Draws grade 3 vessel box items with a GeckoLib defaulted item model, whose id
 * vessel_boxes:vessel_box_tier_3 also locates its texture and animation files.
 */
package net.torroria.vesselboxes.item.renderer;

import net.minecraft.resources.ResourceLocation;
import net.torroria.vesselboxes.item.VesselBoxTier3Item;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public class VesselBoxTier3ItemRenderer extends GeoItemRenderer<VesselBoxTier3Item> {
	public VesselBoxTier3ItemRenderer() {
		super(new DefaultedItemGeoModel<>(new ResourceLocation("vessel_boxes", "vessel_box_tier_3")));
	}
}
