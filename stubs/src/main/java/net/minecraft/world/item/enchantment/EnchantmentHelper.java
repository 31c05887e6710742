// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class EnchantmentHelper {
	private EnchantmentHelper() {
	}

	/** getItemEnchantmentLevel: its level in the stack's "Enchantments" list, found by its registered id; 0 when absent */
	public static int m_44843_(Enchantment enchantment, ItemStack stack) {
		ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
		if (stack.isEmpty() || !stack.m_41782_() || id == null)
			return 0;
		for (Tag tag : stack.m_41783_().m_128437_("Enchantments", 10))
			if (new ResourceLocation(((CompoundTag) tag).m_128461_("id")).equals(id))
				return Math.max(0, Math.min(255, ((CompoundTag) tag).m_128451_("lvl")));
		return 0;
	}
}
