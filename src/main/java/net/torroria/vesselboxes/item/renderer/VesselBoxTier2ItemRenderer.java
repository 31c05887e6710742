/*
 * Draws grade 2 vessel box items with a GeckoLib defaulted item model, whose id
 * vessel_boxes:vessel_box_tier_2 also locates its texture and animation files.
 */
package net.torroria.vesselboxes.item.renderer;

import net.minecraft.resources.ResourceLocation;
import net.torroria.vesselboxes.item.VesselBoxTier2Item;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public class VesselBoxTier2ItemRenderer extends GeoItemRenderer<VesselBoxTier2Item> {
	public VesselBoxTier2ItemRenderer() {
		super(new DefaultedItemGeoModel<>(new ResourceLocation("vessel_boxes", "vessel_box_tier_2")));
	}
}
