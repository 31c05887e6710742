// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
	private final Rarity rarity;
	private final EnchantmentCategory category;

	protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
		this.rarity = rarity;
		this.category = category;
	}

	public Rarity getRarity() {
		return rarity;
	}

	/** Whether an item may take it: its category decides. */
	public boolean canEnchant(ItemStack stack) {
		return category.canEnchant(stack.getItem());
	}

	/** getMinCost */
	public int m_6183_(int level) {
		return 1 + level * 10;
	}

	/** getMaxCost */
	public int m_6175_(int level) {
		return m_6183_(level) + 5;
	}

	/** getDamageProtection */
	public int m_7205_(int level, DamageSource source) {
		return 0;
	}

	/** isTreasureOnly */
	public boolean m_6591_() {
		return false;
	}

	public enum Rarity {
		COMMON, UNCOMMON, RARE, VERY_RARE
	}
}
