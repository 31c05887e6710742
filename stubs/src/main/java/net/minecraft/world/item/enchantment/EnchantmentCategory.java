// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.world.item.Item;

/** Which items an enchantment applies to; Forge lets mods create their own. */
public final class EnchantmentCategory {
	private final String name;
	private final Predicate<Item> delegate;

	private EnchantmentCategory(String name, Predicate<Item> delegate) {
		this.name = name;
		this.delegate = delegate;
	}

	public static EnchantmentCategory create(String name, Predicate<Item> delegate) {
		return new EnchantmentCategory(name, delegate);
	}

	public String name() {
		return name;
	}

	public boolean canEnchant(Item item) {
		return delegate.test(item);
	}
}
