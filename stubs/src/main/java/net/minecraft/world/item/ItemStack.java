// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/** A count of one item with its NBT tag. */
public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

	private final Item item;
	private int count;
	private CompoundTag tag;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	public Item getItem() {
		return item;
	}

	public boolean isEmpty() {
		return item == null || count <= 0;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	/** setCount */
	public void m_41764_(int count) {
		this.count = count;
	}

	/** shrink */
	public void m_41774_(int amount) {
		count -= amount;
	}

	public int getMaxStackSize() {
		return item == null ? 64 : item.getMaxStackSize();
	}

	/** copy */
	public ItemStack m_41777_() {
		if (isEmpty())
			return EMPTY;
		ItemStack copy = new ItemStack(item, count);
		copy.tag = tag == null ? null : tag.copy();
		return copy;
	}

	/** hasTag */
	public boolean m_41782_() {
		return !isEmpty() && tag != null;
	}

	/** getTag: null when it has none */
	public CompoundTag m_41783_() {
		return tag;
	}

	/** getOrCreateTag */
	public CompoundTag m_41784_() {
		if (tag == null)
			tag = new CompoundTag();
		return tag;
	}

	/** setHoverName: the custom name, kept under display.Name */
	public ItemStack m_41714_(Component name) {
		CompoundTag display = m_41784_().m_128469_("display");
		display.m_128359_("Name", name.getString());
		m_41784_().m_128365_("display", display);
		return this;
	}

	/** The name shown for it: its custom name, else its item's. */
	public Component getHoverName() {
		CompoundTag display = tag == null ? null : tag.m_128469_("display");
		return display != null && display.m_128441_("Name") ? Component.m_237113_(display.m_128461_("Name")) : Component.m_237115_(item.getDescriptionId());
	}

	/** Adds an enchantment to its "Enchantments" list as {id, lvl}. */
	public void enchant(Enchantment enchantment, int level) {
		CompoundTag entry = new CompoundTag();
		entry.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment)));
		entry.putInt("lvl", level);
		ListTag enchantments = m_41784_().m_128437_("Enchantments", 10);
		enchantments.add(entry);
		m_41784_().m_128365_("Enchantments", enchantments);
	}

	/** save: its item id, count and tag into this compound */
	public CompoundTag m_41739_(CompoundTag compound) {
		compound.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
		compound.putInt("Count", getCount());
		if (tag != null)
			compound.m_128365_("tag", tag.copy());
		return compound;
	}

	/** of: the stack that save wrote; empty for an unknown item */
	public static ItemStack m_41712_(CompoundTag compound) {
		ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(compound.m_128461_("id"))), compound.m_128451_("Count"));
		if (compound.m_128441_("tag"))
			stack.tag = compound.m_128469_("tag").copy();
		return stack;
	}

	public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
		return a.item == b.item && Objects.equals(a.tag, b.tag);
	}

	@Override
	public String toString() {
		return getCount() + " " + (item == null ? "air" : ForgeRegistries.ITEMS.getKey(item)) + (tag == null ? "" : " " + tag);
	}
}
