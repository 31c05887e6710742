// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** What hurt an entity: the entity that struck it and the one behind that. */
public class DamageSource {
	private final Entity directEntity;
	private final Entity causingEntity;

	public DamageSource(Entity directEntity, Entity causingEntity) {
		this.directEntity = directEntity;
		this.causingEntity = causingEntity;
	}

	public static DamageSource mobAttack(Entity attacker) {
		return new DamageSource(attacker, attacker);
	}

	/** getEntity: the attacker */
	public Entity m_7639_() {
		return causingEntity;
	}

	public Entity getDirectEntity() {
		return directEntity;
	}
}
