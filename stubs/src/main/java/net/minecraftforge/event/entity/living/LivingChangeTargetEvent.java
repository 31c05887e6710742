// Stand-in for Forge 47 (net.minecraftforge), written for this project; not Forge's code.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

/** Fired when a mob picks a new target; canceled, it keeps its old one. */
public class LivingChangeTargetEvent extends LivingEvent {
	private final LivingEntity originalTarget;
	private LivingEntity newTarget;

	public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget) {
		super(entity);
		this.originalTarget = originalTarget;
		this.newTarget = originalTarget;
	}

	@Override
	public boolean isCancelable() {
		return true;
	}

	public LivingEntity getOriginalTarget() {
		return originalTarget;
	}

	public LivingEntity getNewTarget() {
		return newTarget;
	}

	public void setNewTarget(LivingEntity newTarget) {
		this.newTarget = newTarget;
	}
}
