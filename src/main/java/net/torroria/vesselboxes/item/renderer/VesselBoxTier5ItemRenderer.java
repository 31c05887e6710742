/*
 * Draws grade 5 vessel box items with a GeckoLib defaulted item model, whose id
 * vessel_boxes:vessel_box_tier_5 also locates its texture and animation files.
 */
package net.torroria.vesselboxes.item.renderer;

import net.minecraft.resources.ResourceLocation;
import net.torroria.vesselboxes.item.VesselBoxTier5Item;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public class VesselBoxTier5ItemRenderer extends GeoItemRenderer<VesselBoxTier5Item> {
	public VesselBoxTier5ItemRenderer() {
		super(new DefaultedItemGeoModel<>(new ResourceLocation("vessel_boxes", "vessel_box_tier_5")));
	}
}
