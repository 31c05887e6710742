// Stand-in for GeckoLib 4, written for this project's tests; no drawing.
package software.bernie.geckolib.renderer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Renders a GeckoLib item: loads the model's files (throwing if one is missing) and runs every controller of the
 * item's manager (instance id 0) in order, with the display context as ITEM_RENDER_PERSPECTIVE. Draws nothing.
 */
public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer {
	private final GeoModel<T> model;

	public GeoItemRenderer(GeoModel<T> model) {
		this.model = model;
	}

	public GeoModel<T> getGeoModel() {
		return model;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void renderByItem(ItemStack stack, ItemDisplayContext displayContext) {
		T animatable = (T) stack.getItem();
		model.loadResources(animatable);
		AnimatableManager<T> manager = (AnimatableManager<T>) animatable.getAnimatableInstanceCache().getManagerForId(0);
		AnimationState<T> state = new AnimationState<>();
		state.setData(DataTickets.ITEM_RENDER_PERSPECTIVE, displayContext);
		for (AnimationController<T> controller : manager.getAnimationControllers().values())
			controller.process(model, state);
	}
}
