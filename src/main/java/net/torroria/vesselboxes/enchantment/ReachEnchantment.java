/*
 * Defines an uncommon enchantment that can be used in every equipment slot and applies only to
 * items in the vessel_boxes:boxes item tag.
 */
package net.torroria.vesselboxes.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class ReachEnchantment extends Enchantment
{
	/**
	 * The category test builds a fresh ItemStack from the item and checks it against the tag each
	 * time it is asked.
	 */
	private static final EnchantmentCategory ENCHANTMENT_CATEGORY = EnchantmentCategory.create("vessel_boxes_reach",
			item -> Ingredient.m_204132_(ItemTags.create(new ResourceLocation("vessel_boxes:boxes"))).test(new ItemStack(item)));
	
	public ReachEnchantment()
	{
		super(Rarity.UNCOMMON, ENCHANTMENT_CATEGORY, EquipmentSlot.values());
	}
	
	@Override
	public int m_6183_(int enchantmentLevel)
	{
		// The level scales linearly; level 3 gives 31.
		return 1 + enchantmentLevel * 10;
	}
	
	@Override
	public int m_6175_(int enchantmentLevel)
	{
		// Always five above the first value, so level 3 gives the pair 31 and 36.
		return this.m_6183_(enchantmentLevel) + 5;
	}
	
	@Override
	public int m_7205_(int enchantmentLevel, DamageSource source)
	{
		// Returns the level unchanged; the damage source plays no part.
		return enchantmentLevel;
	}
	
	@Override
	public boolean m_6591_()
	{
		return true;
	}

}
