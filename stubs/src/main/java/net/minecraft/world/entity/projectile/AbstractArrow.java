// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** A projectile that flies along its motion, strikes the first living entity on its way or else the ground, and then lies there. */
public abstract class AbstractArrow extends Projectile {
	/** inGround */
	protected boolean f_36703_;
	private double baseDamage = 2.0;
	private boolean critArrow;
	private int knockback;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
		this(type, level);
		setPos(shooter.m_20185_(), shooter.getEyeY() - 0.1, shooter.m_20189_());
		setOwner(shooter);
	}

	/** setBaseDamage */
	public void m_36781_(double damage) {
		baseDamage = damage;
	}

	public double getBaseDamage() {
		return baseDamage;
	}

	/** setCritArrow */
	public void m_36762_(boolean crit) {
		critArrow = crit;
	}

	/** isCritArrow */
	public boolean m_36792_() {
		return critArrow;
	}

	/** setKnockback */
	public void m_36735_(int knockback) {
		this.knockback = knockback;
	}

	public int getKnockback() {
		return knockback;
	}

	/** getPickupItem */
	protected abstract ItemStack m_7941_();

	/** doPostHurtEffects */
	protected void m_7761_(LivingEntity target) {
	}

	/** tick: one step along its motion, then gravity (unless off) and drag */
	@Override
	public void m_8119_() {
		if (f_36703_)
			return;
		Vec3 from = position(), motion = getDeltaMovement(), to = from.add(motion);
		double groundY = m_9236_().getGroundY();
		double blockAt = to.f_82480_ <= groundY && motion.f_82480_ < 0 ? Math.max(0, (from.f_82480_ - groundY) / -motion.f_82480_) : Double.MAX_VALUE;
		LivingEntity struck = null;
		double struckAt = blockAt;
		for (Entity entity : m_9236_().getEntities())
			if (entity instanceof LivingEntity living && living.isAlive() && entity != m_19749_()) {
				double at = passesThrough(from, motion, living);
				if (at < struckAt) {
					struck = living;
					struckAt = at;
				}
			}
		if (struck != null) {
			m_5790_(new EntityHitResult(struck, from.add(motion.scale(struckAt))));
		} else if (blockAt <= 1) {
			Vec3 hit = from.add(motion.scale(blockAt));
			m_8060_(new BlockHitResult(hit));
			return;
		}
		if (isRemoved())
			return;
		setPos(to.f_82479_, to.f_82480_, to.f_82481_);
		motion = motion.scale(0.99);
		setDeltaMovement(isNoGravity() ? motion : motion.add(new Vec3(0, -0.05, 0)));
	}

	/** How far along this step (0 to 1) the path enters the entity's box, grown by 0.3; MAX_VALUE when it misses. */
	private static double passesThrough(Vec3 from, Vec3 motion, LivingEntity entity) {
		double half = entity.getBbWidth() / 2 + 0.3;
		double[] start = { from.f_82479_, from.f_82480_, from.f_82481_ }, step = { motion.f_82479_, motion.f_82480_, motion.f_82481_ };
		double[] min = { entity.m_20185_() - half, entity.m_20186_() - 0.3, entity.m_20189_() - half };
		double[] max = { entity.m_20185_() + half, entity.m_20186_() + entity.m_20206_() + 0.3, entity.m_20189_() + half };
		double enter = 0, leave = 1;
		for (int axis = 0; axis < 3; axis++) {
			if (step[axis] == 0) {
				if (start[axis] < min[axis] || start[axis] > max[axis])
					return Double.MAX_VALUE;
				continue;
			}
			double a = (min[axis] - start[axis]) / step[axis], b = (max[axis] - start[axis]) / step[axis];
			enter = Math.max(enter, Math.min(a, b));
			leave = Math.min(leave, Math.max(a, b));
		}
		return enter <= leave ? enter : Double.MAX_VALUE;
	}

	/** onHitEntity: hurts it by its damage and is gone */
	protected void m_5790_(EntityHitResult result) {
		Entity owner = m_19749_();
		if (result.m_82443_().m_6469_(new DamageSource(owner != null ? owner : this), (float) Math.ceil(getDeltaMovement().length() * baseDamage))
				&& result.m_82443_() instanceof LivingEntity living)
			m_7761_(living);
		m_146870_();
	}

	/** onHitBlock: it stops in the ground where it struck */
	protected void m_8060_(BlockHitResult result) {
		Vec3 hit = result.m_82450_();
		setPos(hit.f_82479_, hit.f_82480_, hit.f_82481_);
		setDeltaMovement(Vec3.ZERO);
		f_36703_ = true;
	}
}
