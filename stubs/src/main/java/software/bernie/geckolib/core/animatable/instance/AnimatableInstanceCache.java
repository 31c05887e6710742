// Stand-in for GeckoLib 4, written for this project's tests; no drawing.
package software.bernie.geckolib.core.animatable.instance;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

/** Keeps one AnimatableManager per instance id; the item renderer uses id 0. */
public class AnimatableInstanceCache {
	private final GeoAnimatable animatable;
	private final Map<Long, AnimatableManager<?>> managers = new HashMap<>();

	public AnimatableInstanceCache(GeoAnimatable animatable) {
		this.animatable = animatable;
	}

	/** The manager for this id, made on first use (which calls the animatable's registerControllers). */
	public AnimatableManager<?> getManagerForId(long id) {
		return managers.computeIfAbsent(id, key -> new AnimatableManager<>(animatable));
	}
}
