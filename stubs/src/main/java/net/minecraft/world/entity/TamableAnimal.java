// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob {
	private UUID ownerUUID;

	public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
		super(type, level);
	}

	/** isTame */
	public boolean m_21824_() {
		// Here being tame just means an owner is set, while the game keeps a separate tame flag.
		return ownerUUID != null;
	}

	/** getOwnerUUID: null when untamed */
	public UUID m_21805_() {
		return ownerUUID;
	}

	/** isOwnedBy */
	public boolean m_21830_(LivingEntity entity) {
		return entity.m_20148_().equals(ownerUUID);
	}

	/** tame */
	public void m_21828_(Player player) {
		ownerUUID = player.m_20148_();
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		if (ownerUUID != null)
			tag.m_128359_("Owner", ownerUUID.toString());
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		if (tag.m_128441_("Owner"))
			ownerUUID = UUID.fromString(tag.m_128461_("Owner"));
	}
}
