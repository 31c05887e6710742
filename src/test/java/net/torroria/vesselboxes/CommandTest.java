/*
 * Server-side tests of the pvcdb command, run through the server's command dispatcher from a
 * player source and from the console. The first test covers a fractional grade and both the plain
 * and the slash-prefixed forms. It checks that the pig cube stores the mob's id and health, and
 * that a pig appears only once that cube is thrown at the ground. The second test covers
 * out-of-range grades and an unknown type, which give nothing and report no failure, while a
 * non-number grade is a syntax failure.
 */
package net.torroria.vesselboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

class CommandTest {
	@BeforeAll
	static void load() {
		ModLoader.load(Dist.DEDICATED_SERVER);
	}

	@Test
	void theTypedCommandGivesAFilledCubeThatReleasesItsMob() {
		TestWorld world = new TestWorld(RandomSource.create(1));
		MinecraftServer server = new MinecraftServer(world.level);
		CommandSourceStack steve = new CommandSourceStack(world.level, world.player.position(), world.player), console = server.createCommandSourceStack();
		// 2.7 becomes grade 2, and the @p selector picks Steve as the nearest player.
		server.getCommands().performPrefixedCommand(steve, "pvcdb 2.7 @p minecraft:pig");
		server.getCommands().performPrefixedCommand(console, "/pvcdb 0 Steve minecraft:zombie");
		assertEquals(List.of(), steve.getFailures());
		assertEquals(List.of(), console.getFailures());
		List<ItemStack> cubes = world.inventory();
		assertEquals(List.of(TestWorld.BOXES.get(2).get(), TestWorld.BOXES.get(0).get()), cubes.stream().map(ItemStack::getItem).toList());
		assertEquals(List.of("Pig - Vessel Cube [Grade 2]", "Zombie - Vessel Cube [Grade 0]"), cubes.stream().map(cube -> cube.getHoverName().getString()).toList());
		CompoundTag tag = cubes.get(0).m_41783_();
		assertEquals("minecraft:pig", tag.m_128469_("CapturedEntity").m_128461_("id"));
		// Health and maximum health are both 10, because the pig was created only to fill the cube
		// and was never hurt.
		assertEquals(10, tag.m_128457_("CapturedHealth"));
		assertEquals(10, tag.m_128457_("CapturedMaxHealth"));
		assertFalse(world.level.getEntities().stream().anyMatch(entity -> entity.m_6095_() == EntityType.PIG));
		world.throwAt(cubes.get(0), TestWorld.AT_GROUND);
		assertTrue(world.level.getEntities().stream().anyMatch(entity -> entity.m_6095_() == EntityType.PIG));
	}

	@Test
	void aWrongGradeOrTypeGivesNothingAndANonNumberIsASyntaxError() {
		TestWorld world = new TestWorld(RandomSource.create(1));
		MinecraftServer server = new MinecraftServer(world.level);
		for (String line : List.of("pvcdb 7 @p minecraft:pig", "pvcdb -1 @p minecraft:pig", "pvcdb 2 @p minecraft:dragonfly", "pvcdb two @p minecraft:pig")) {
			CommandSourceStack steve = new CommandSourceStack(world.level, world.player.position(), world.player);
			server.getCommands().performPrefixedCommand(steve, line);
			// Grades 7 and -1 and the unknown dragonfly id end inside the procedure without a
			// failure. Only 'two' fails to parse as a double.
			assertEquals(line.contains("two") ? 1 : 0, steve.getFailures().size(), line);
		}
		assertEquals(List.of(), world.inventory());
		assertEquals(List.of(), world.dropped());
	}
}
