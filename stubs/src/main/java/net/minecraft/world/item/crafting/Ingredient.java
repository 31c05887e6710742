// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;

import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** What a recipe slot accepts. */
public final class Ingredient implements Predicate<ItemStack> {
	private final Predicate<Item> accepts;

	private Ingredient(Predicate<Item> accepts) {
		this.accepts = accepts;
	}

	/** of(tag): the items in the tag */
	public static Ingredient m_204132_(TagKey<Item> tag) {
		return new Ingredient(item -> ItemTags.contains(tag, item));
	}

	@Override
	public boolean test(ItemStack stack) {
		return !stack.isEmpty() && accepts.test(stack.getItem());
	}
}
