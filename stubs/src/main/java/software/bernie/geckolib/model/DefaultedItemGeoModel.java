// Stand-in for GeckoLib 4, written for this project's tests; no drawing.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * An item model at the usual places: for ns:path, assets/ns/geo/item/path.geo.json,
 * assets/ns/textures/item/path.png and assets/ns/animations/item/path.animation.json.
 */
public class DefaultedItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
	private final ResourceLocation model;
	private final ResourceLocation texture;
	private final ResourceLocation animation;

	public DefaultedItemGeoModel(ResourceLocation assetSubpath) {
		String ns = assetSubpath.getNamespace();
		String path = assetSubpath.getPath();
		this.model = new ResourceLocation(ns, "geo/item/" + path + ".geo.json");
		this.texture = new ResourceLocation(ns, "textures/item/" + path + ".png");
		this.animation = new ResourceLocation(ns, "animations/item/" + path + ".animation.json");
	}

	@Override
	public ResourceLocation getModelResource(T animatable) {
		return model;
	}

	@Override
	public ResourceLocation getTextureResource(T animatable) {
		return texture;
	}

	@Override
	public ResourceLocation getAnimationResource(T animatable) {
		return animation;
	}
}
