// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** What hurt an entity: the attacker. */
public class DamageSource {
	private final Entity attacker;

	public DamageSource(Entity attacker) {
		this.attacker = attacker;
	}

	public static DamageSource mobAttack(Entity attacker) {
		return new DamageSource(attacker);
	}

	/** getEntity: the attacker */
	public Entity m_7639_() {
		return attacker;
	}
}
