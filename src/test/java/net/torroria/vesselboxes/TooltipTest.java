/*
 * Checks the vessel box tooltip text and colours in English by calling the item's tooltip method
 * directly with a null level. An empty box of any grade shows a grey Shift hint until Shift is
 * held, then its contents and catching hints, with grade 6 stating the capped rules. A villager
 * caught in a real throw supplies a captured tag, which is copied into each grade's box with three
 * health values to check the colour of the health line. Shift state lives in the static
 * InputConstants and carries from one test to the next, so the first test sets it before each
 * tooltip.
 */
package net.torroria.vesselboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

class TooltipTest {
	@BeforeAll
	static void load() {
		ModLoader.load(Dist.DEDICATED_SERVER);
	}

	@Test
	void anEmptyBoxAsksForShiftThenExplainsItselfInEnglish() {
		List<String> contents = List.of("Contained Entity:", "None", "", "Throw it at a mob to capture it, then at a block to release it.");
		List<String> hints = List.of("Passive mobs: easier to catch, more so when hurt.", "Hostile mobs: hurt them first to raise the chance.", "Your own tamed pets are always caught.");
		List<String> grade6 = List.of("Passive mobs: always caught (99%).", "Hostile mobs: always caught (99%), hurt or not.", "Mobs above 100 max health cannot be held.");
		for (int grade = 0; grade <= 6; grade++) {
			InputConstants.setKeyDown(InputConstants.KEY_LSHIFT, false);
			List<Component> tooltip = tooltip(TestWorld.box(grade));
			assertEquals(List.of("Hold Shift for details"), text(tooltip), "grade " + grade);
			// 0x777777 is the grey the Shift hint must use.
			assertEquals(0x777777, tooltip.get(0).getStyle().getColor().value());
			InputConstants.setKeyDown(InputConstants.KEY_LSHIFT, true);
			List<String> expected = new ArrayList<>(contents);
			expected.addAll(grade == 6 ? grade6 : hints);
			assertEquals(expected, text(tooltip(TestWorld.box(grade))), "grade " + grade);
		}
	}

	@Test
	void aFilledCubeShowsTheMobItsProfessionAndItsHealthColouredByHowHurtItIs() {
		// Seed 1 fixes the random rolls, so the grade 6 capture at 99 percent is repeatable; the
		// assertion below guards it.
		TestWorld world = new TestWorld(RandomSource.create(1));
		Villager villager = world.spawn(EntityType.f_20492_);
		villager.setProfession("minecraft:farmer");
		villager.setHealth(6);
		world.throwAt(TestWorld.box(6), TestWorld.AT_MOB);
		ItemStack cube = world.dropped().get(0);
		assertTrue(cube.m_41783_().m_128441_("CapturedEntity"), "the villager was caught");
		InputConstants.setKeyDown(InputConstants.KEY_LSHIFT, true);
		// Against the villager's 20 max health, 13 (65%) must show green 0x00AA00, 12 (60%)
		// 0xAA7700 and 6 (30%) red 0xAA0000, so the colour changes between 60 and 65 percent and
		// again between 30 and 60.
		for (int grade = 0; grade <= 6; grade++)
			for (Map.Entry<Float, Integer> health : Map.of(13f, 0x00AA00, 12f, 0xAA7700, 6f, 0xAA0000).entrySet()) {
				ItemStack box = TestWorld.box(grade);
				CompoundTag tag = box.m_41784_();
				tag.m_128365_("CapturedEntity", cube.m_41783_().m_128469_("CapturedEntity"));
				tag.m_128350_("CapturedMaxHealth", cube.m_41783_().m_128457_("CapturedMaxHealth"));
				tag.m_128350_("CapturedHealth", health.getKey());
				List<Component> tooltip = tooltip(box);
				assertEquals(List.of("Captured Entity: minecraft:villager", "Type: minecraft:farmer", "Health: " + health.getKey() + " / 20.0"), text(tooltip), "grade " + grade);
				// The health value is the first sibling of the third line, after the "Health: "
				// text, and carries the colour.
				assertEquals(health.getValue(), tooltip.get(2).getSiblings().get(0).getStyle().getColor().value(), "grade " + grade + ", health " + health.getKey());
			}
	}

	private static List<Component> tooltip(ItemStack stack) {
		List<Component> tooltip = new ArrayList<>();
		stack.getItem().m_7373_(stack, null, tooltip, TooltipFlag.NORMAL);
		return tooltip;
	}

	private static List<String> text(List<Component> tooltip) {
		return tooltip.stream().map(Component::getString).toList();
	}
}
