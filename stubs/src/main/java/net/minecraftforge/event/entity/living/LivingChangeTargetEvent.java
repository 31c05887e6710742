// Stand-in for Forge 47 (net.minecraftforge), written for this project; not Forge's code.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

/** Fired when a mob picks a new target; canceled, it keeps its old one. */
public class LivingChangeTargetEvent extends LivingEvent {
	private final LivingEntity newTarget;

	public LivingChangeTargetEvent(LivingEntity entity, LivingEntity newTarget) {
		super(entity);
		this.newTarget = newTarget;
	}

	@Override
	public boolean isCancelable() {
		return true;
	}

	public LivingEntity getNewTarget() {
		return newTarget;
	}
}
