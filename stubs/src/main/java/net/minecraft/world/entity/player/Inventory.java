// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A player's 36 slots (0-8 the hotbar) and the offhand. */
public class Inventory {
	public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
	public ItemStack offhand = ItemStack.EMPTY;
	public int selected;

	public ItemStack getSelected() {
		return items.get(selected);
	}

	/** add: merges into equal stacks up to their size, then fills free slots; true when all of it fitted, else the rest stays in the stack. */
	public boolean m_36054_(ItemStack stack) {
		for (ItemStack slot : items)
			if (!stack.isEmpty() && ItemStack.isSameItemSameTags(slot, stack) && slot.getCount() < slot.getMaxStackSize()) {
				int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
				slot.m_41764_(slot.getCount() + moved);
				stack.m_41774_(moved);
			}
		for (int i = 0; i < items.size() && !stack.isEmpty(); i++)
			if (items.get(i).isEmpty()) {
				ItemStack placed = stack.m_41777_();
				placed.m_41764_(Math.min(stack.getCount(), stack.getMaxStackSize()));
				items.set(i, placed);
				stack.m_41774_(placed.getCount());
			}
		return stack.isEmpty();
	}
}
