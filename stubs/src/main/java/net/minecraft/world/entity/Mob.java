// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/** A mob that can take a target to attack. */
public class Mob extends LivingEntity {
	private LivingEntity target;

	public Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
	}

	public LivingEntity getTarget() {
		return target;
	}

	/** Picks a new target; Forge's LivingChangeTargetEvent may cancel it (the old target stays) or change it. */
	public void setTarget(LivingEntity target) {
		LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
		if (!MinecraftForge.EVENT_BUS.post(event))
			this.target = event.getNewTarget();
	}
}
