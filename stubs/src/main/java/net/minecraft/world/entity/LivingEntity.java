// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
	private float health;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		health = m_21233_();
	}

	/** getHealth */
	public float m_21223_() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.max(0, Math.min(health, m_21233_()));
	}

	/** getMaxHealth */
	public float m_21233_() {
		return m_6095_().getMaxHealth();
	}

	public boolean isAlive() {
		return !isRemoved() && health > 0;
	}

	/** getItemInHand */
	public ItemStack m_21120_(InteractionHand hand) {
		// This stub always returns the empty stack, unlike the game, which returns the stack in
		// that hand's equipment slot.
		return ItemStack.EMPTY;
	}

	/** hurt: Forge's LivingHurtEvent may cancel the damage or change its amount; it dies at 0 health. */
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		if (m_9236_().f_46443_ || !isAlive())
			return false;
		LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
		if (MinecraftForge.EVENT_BUS.post(event))
			return false;
		setHealth(health - event.getAmount());
		// Here it is discarded at once at 0 health, with no armor or invulnerability ticks; the
		// game calls die and removes it after a death animation.
		if (health <= 0)
			m_146870_();
		return true;
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		tag.m_128350_("Health", health);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		if (tag.m_128441_("Health"))
			setHealth(tag.m_128457_("Health"));
	}
}
