// Stand-in for GeckoLib 4, written for this project's tests; no drawing.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** An item animated by GeckoLib. */
public interface GeoItem extends GeoAnimatable {
}
