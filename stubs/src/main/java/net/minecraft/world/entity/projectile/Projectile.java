// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
	private Entity owner;
	private UUID ownerUUID;

	protected Projectile(EntityType<? extends Projectile> type, Level level) {
		super(type, level);
	}

	/** getOwner: the shooter; after a load, found in the level by its saved UUID */
	public Entity m_19749_() {
		if (owner == null && ownerUUID != null)
			owner = m_9236_().getEntities().stream().filter(entity -> entity.m_20148_().equals(ownerUUID)).findFirst().orElse(null);
		return owner;
	}

	public void setOwner(Entity owner) {
		this.owner = owner;
		ownerUUID = owner == null ? null : owner.m_20148_();
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		if (ownerUUID != null)
			tag.m_128359_("Owner", ownerUUID.toString());
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		if (tag.m_128441_("Owner"))
			ownerUUID = UUID.fromString(tag.m_128461_("Owner"));
	}

	/** shoot: motion along (x, y, z) at this speed, spread by the inaccuracy; it turns to face its way */
	public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
		Vec3 motion = new Vec3(x, y, z).normalize()
				.add(new Vec3(f_19796_.nextGaussian(), f_19796_.nextGaussian(), f_19796_.nextGaussian()).scale(0.0075 * inaccuracy))
				.scale(velocity);
		setDeltaMovement(motion);
		double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
		setRot((float) Math.toDegrees(Math.atan2(motion.f_82479_, motion.f_82481_)), (float) Math.toDegrees(Math.atan2(motion.f_82480_, horizontal)));
	}
}
