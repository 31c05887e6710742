/*
 * After a server-side load, checks that each of the four box enchantments accepts every grade from
 * 0 to 6 and refuses a plain item. Also checks that the mod's creative tab is titled Vessel Boxes,
 * uses the grade 0 box as its icon and lists the seven boxes in grade order. SoulPactEnchantment's
 * part rests on its category testing items against the vessel_boxes:boxes tag.
 */
package net.torroria.vesselboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.RegistryObject;
import net.torroria.vesselboxes.init.VesselBoxesModEnchantments;

class EnchantmentAndTabTest {
	@BeforeAll
	static void load() {
		ModLoader.load(Dist.DEDICATED_SERVER);
	}

	@Test
	void theFourEnchantmentsTakeEveryBoxAndNoOtherItem() {
		// This item is created here and never registered, so it cannot be in the boxes tag.
		ItemStack other = new ItemStack(new Item(new Item.Properties()));
		for (RegistryObject<Enchantment> enchantment : List.of(VesselBoxesModEnchantments.RETRIEVE, VesselBoxesModEnchantments.SOULPACT, VesselBoxesModEnchantments.REACH,
				VesselBoxesModEnchantments.CAPTURE)) {
			for (int grade = 0; grade <= 6; grade++)
				assertTrue(enchantment.get().canEnchant(TestWorld.box(grade)), enchantment.getId() + " on grade " + grade);
			assertFalse(enchantment.get().canEnchant(other), enchantment.getId() + " on another item");
		}
	}

	@Test
	void theTabListsTheSevenBoxesInOrderUnderItsEnglishTitle() {
		CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(new ResourceLocation("vessel_boxes", "vessel_boxes"));
		// buildContents fills the display items that are compared below.
		tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
		assertEquals("Vessel Boxes", tab.getDisplayName().getString());
		assertSame(TestWorld.BOXES.get(0).get(), tab.getIconItem().getItem());
		assertEquals(TestWorld.BOXES.stream().map(RegistryObject::get).toList(), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
	}
}
