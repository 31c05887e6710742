// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** A villager with a profession, saved in its VillagerData as the game does. */
public class Villager extends Mob {
	private String profession = "minecraft:none";

	public Villager(EntityType<? extends Villager> type, Level level) {
		super(type, level);
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		CompoundTag data = new CompoundTag();
		data.m_128359_("profession", profession);
		data.m_128359_("type", "minecraft:plains");
		data.putInt("level", 1);
		tag.m_128365_("VillagerData", data);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		if (tag.m_128441_("VillagerData"))
			profession = tag.m_128469_("VillagerData").m_128461_("profession");
	}
}
