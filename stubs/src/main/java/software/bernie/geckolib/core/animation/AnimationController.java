// Stand-in for GeckoLib 4, written for this project's tests; no drawing.
package software.bernie.geckolib.core.animation;

import java.util.List;

import com.mojang.blaze3d.Blaze3D;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Plays one RawAnimation at a time. Each render the renderer calls process: the predicate runs first; STOP stops
 * the controller, CONTINUE advances the current animation by the render clock (Blaze3D seconds x 20 = ticks).
 */
public class AnimationController<T extends GeoAnimatable> {
	private final T animatable;
	private final String name;
	private final int transitionTicks;
	private final AnimationStateHandler<T> handler;
	private State animationState = State.STOPPED;
	private RawAnimation currentRawAnimation;
	private boolean needsAnimationReload;
	private boolean stagesChecked;
	private int stageIndex;
	private double stageStartTick;

	public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
		this.animatable = animatable;
		this.name = name;
		this.transitionTicks = transitionTicks;
		this.handler = handler;
	}

	public String getName() {
		return name;
	}

	public State getAnimationState() {
		return animationState;
	}

	/** The name of the animation playing (or being transitioned to), or null when stopped. */
	public String getCurrentAnimationName() {
		return animationState == State.STOPPED ? null : currentRawAnimation.getAnimationStages().get(stageIndex).animationName();
	}

	/** Makes the next setAnimation start its animation over, even if it is the same as the current one. */
	public void forceAnimationReset() {
		needsAnimationReload = true;
	}

	/** Starts the animation if it differs from the current one or a reset was forced; otherwise does nothing. */
	public void setAnimation(RawAnimation rawAnimation) {
		if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
			stop();
			return;
		}
		if (!needsAnimationReload && rawAnimation.equals(currentRawAnimation))
			return;
		currentRawAnimation = rawAnimation;
		needsAnimationReload = false;
		stagesChecked = false;
		stageIndex = 0;
		stageStartTick = Blaze3D.getTime() * 20 + transitionTicks;
		animationState = transitionTicks > 0 ? State.TRANSITIONING : State.RUNNING;
	}

	/** Stops the controller; nothing plays until the predicate sets an animation again. */
	public void stop() {
		animationState = State.STOPPED;
		currentRawAnimation = null;
	}

	/** One render: runs the predicate, then advances the animation. Animation lengths come from the model. */
	public void process(GeoModel<T> model, AnimationState<T> state) {
		if (handler.handle(state.withController(this)) == PlayState.STOP) {
			stop();
			return;
		}
		if (animationState == State.STOPPED)
			return;
		List<RawAnimation.Stage> stages = currentRawAnimation.getAnimationStages();
		if (!stagesChecked) {
			for (RawAnimation.Stage stage : stages)
				model.getAnimationLengthTicks(animatable, stage.animationName());
			stagesChecked = true;
		}
		double now = Blaze3D.getTime() * 20;
		if (now < stageStartTick)
			return;
		animationState = State.RUNNING;
		while (!stages.get(stageIndex).loop()) {
			double length = model.getAnimationLengthTicks(animatable, stages.get(stageIndex).animationName());
			if (now - stageStartTick < length)
				return;
			stageStartTick += length;
			if (++stageIndex == stages.size()) {
				stageIndex = 0;
				animationState = State.STOPPED;
				return;
			}
		}
	}

	public enum State {
		RUNNING,
		TRANSITIONING,
		PAUSED,
		STOPPED
	}

	@FunctionalInterface
	public interface AnimationStateHandler<A extends GeoAnimatable> {
		PlayState handle(AnimationState<A> state);
	}
}
