/*
 * Drives the thrown vessel box end to end for every grade 0 to 6 against TestWorld, whose next
 * random float is the roll field, read through a supplier at each draw. A test sets roll before a
 * throw to force a capture or a miss. Tests cover which thrown entity each grade spawns and how
 * many items a throw uses, capture into a cube with its saved data, and boxes that come back when
 * nothing is taken. They also cover release from a saved and reloaded box, the Retrieve
 * enchantment, the shouldCapture thresholds and a box that does no harm. ModLoader.load must run
 * once before any test touches the registries.
 */
package net.torroria.vesselboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.torroria.vesselboxes.entity.VesselBoxThrownEntity;
import net.torroria.vesselboxes.init.VesselBoxesModEnchantments;
import net.torroria.vesselboxes.init.VesselBoxesModEntities;

class ThrowTest {
	private static final List<Supplier<? extends EntityType<?>>> THROWN = List.of(VesselBoxesModEntities.VESSEL_BOX_THROWN, VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_1,
			VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_2, VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_3, VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_4,
			VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_5, VesselBoxesModEntities.VESSEL_BOX_THROWN_TIER_6);

	/** The world's next random float; captures roll against it. */
	private float roll = 0.5f;
	/**
	 * JUnit makes a new test instance per method by default, so each test starts with a new world
	 * and roll back at 0.5; because the supplier reads the field at each draw, a change to roll
	 * takes effect on the next throw.
	 */
	private final TestWorld world = new TestWorld(() -> roll);

	@BeforeAll
	static void load() {
		ModLoader.load(Dist.DEDICATED_SERVER);
	}

	@ParameterizedTest
	@ValueSource(ints = { 0, 1, 2, 3, 4, 5, 6 })
	void throwingSpawnsTheGradesBoxAndUsesOneUnlessCreative(int grade) {
		ItemStack held = TestWorld.box(grade);
		held.m_41764_(2);
		held.enchant(VesselBoxesModEnchantments.REACH.get(), 1);
		world.player.setItemInHand(InteractionHand.MAIN_HAND, held);
		world.player.m_7678_(0, 0, 0, 90, 0);
		// Yaw 90 with pitch 0 faces negative x in Minecraft, which the x velocity check below
		// relies on.
		held.getItem().m_7203_(world.level, world.player, InteractionHand.MAIN_HAND);
		assertEquals(1, held.getCount());
		// Index 1 is the first entity added after the one the world already holds; the later size
		// check of 3 counts that one, this throw and the second throw.
		Entity thrown = world.level.getEntities().get(1);
		assertSame(THROWN.get(grade).get(), thrown.m_6095_());
		ItemStack carried = ((ItemSupplier) thrown).m_7846_();
		assertEquals(1, carried.getCount());
		// The carried stack must match the held one in item and tags, so the Reach enchantment
		// travels with the box.
		assertTrue(ItemStack.isSameItemSameTags(held, carried));
		assertEquals(-1.5, thrown.getDeltaMovement().f_82479_, 1e-6);
		assertTrue(thrown.isNoGravity());

		// The second throw below must leave the count at 1 yet still add an entity, the creative
		// case of the method name.
		world.player.m_150110_().f_35937_ = true;
		held.getItem().m_7203_(world.level, world.player, InteractionHand.MAIN_HAND);
		assertEquals(1, held.getCount());
		assertEquals(3, world.level.getEntities().size());

		// A level made with true and seed 1 stands for the client side: a throw there must neither
		// use an item nor add an entity, so only the server side spawns boxes.
		Level client = new Level(true, RandomSource.create(1));
		Player clientPlayer = new Player(client, "Steve");
		clientPlayer.setItemInHand(InteractionHand.MAIN_HAND, held);
		held.getItem().m_7203_(client, clientPlayer, InteractionHand.MAIN_HAND);
		assertEquals(1, held.getCount());
		assertEquals(List.of(), client.getEntities());
	}

	@ParameterizedTest
	@ValueSource(ints = { 0, 1, 2, 3, 4, 5, 6 })
	void aHurtPassiveMobIsCaughtIntoACubeOfTheSameGrade(int grade) {
		Mob pig = world.spawn(EntityType.PIG);
		// Health 1 of the pig's 10 raises the passive chance above its base of about 0.5, so roll
		// 0.5 is expected to capture for every grade.
		pig.setHealth(1);
		ItemStack box = TestWorld.box(grade);
		box.enchant(VesselBoxesModEnchantments.CAPTURE.get(), 2);
		// The cube must keep this bound UUID unchanged.
		box.m_41784_().m_128359_("BoundUUID", pig.m_20148_().toString());
		world.throwAt(box, TestWorld.AT_MOB);

		assertTrue(pig.isRemoved());
		ItemStack cube = world.dropped().get(0);
		assertSame(box.getItem(), cube.getItem());
		CompoundTag tag = cube.m_41783_();
		assertEquals("minecraft:pig", tag.m_128469_("CapturedEntity").m_128461_("id"));
		assertEquals(pig.m_20148_().toString(), tag.m_128469_("CapturedEntity").m_128461_("UUID"));
		assertEquals(1, tag.m_128457_("CapturedHealth"));
		assertEquals(10, tag.m_128457_("CapturedMaxHealth"));
		// 10 is the NBT type id of compound tags, the element type of an enchantment list; the
		// cube must carry over the box's enchantments.
		assertEquals(box.m_41783_().m_128437_("Enchantments", 10), tag.m_128437_("Enchantments", 10));
		assertEquals(pig.m_20148_().toString(), tag.m_128461_("BoundUUID"));
		// The mob's name is combined with the grade, e.g. grade 3 gives "Pig - Vessel Cube [Grade
		// 3]".
		assertEquals("Pig - Vessel Cube [Grade " + grade + "]", cube.getHoverName().getString());
	}

	@Test
	void aBoxThatCatchesNothingComesBack() {
		Mob zombie = world.spawn(EntityType.ZOMBIE);
		// Roll 0 against a full-health zombie's hostile chance of 0 misses, since a capture needs
		// the roll strictly below the chance.
		roll = 0;
		ItemStack box = TestWorld.box(0);
		// A copy is thrown so the untouched original can be compared with what comes back.
		world.throwAt(box.m_41777_(), TestWorld.AT_MOB);
		assertFalse(zombie.isRemoved());
		assertTrue(ItemStack.isSameItemSameTags(box, world.inventory().get(0)));

		ItemStack bound = TestWorld.box(3);
		// A random UUID binds this box to no mob in the world, so the zombie is not taken.
		bound.m_41784_().m_128359_("BoundUUID", UUID.randomUUID().toString());
		world.use(bound.m_41777_(), TestWorld.AT_MOB);
		// Before the box lands every slot is filled with 16 grade-1 boxes, so the returning box is
		// expected among dropped items rather than in the inventory.
		world.player.m_150109_().items.replaceAll(slot -> new ItemStack(TestWorld.box(1).getItem(), 16));
		world.land();
		assertFalse(zombie.isRemoved());
		assertTrue(ItemStack.isSameItemSameTags(bound, world.takeDropped()));
	}

	@ParameterizedTest
	@ValueSource(ints = { 0, 1, 2, 3, 4, 5, 6 })
	void aFullCubeAPlayerOrARiderIsNotTakenAndTheBoxComesBack(int grade) {
		// Roll 0 passes any chance above 0, so the rider pig below stays free only because riders
		// are refused, not because of the roll.
		roll = 0;
		Mob zombie = world.spawn(EntityType.ZOMBIE);
		ItemStack filled = TestWorld.box(grade);
		CompoundTag pig = new CompoundTag();
		// The pig's saved data fills the cube, so it already holds a mob and must take no other.
		EntityType.PIG.m_20615_(world.level).m_20223_(pig);
		filled.m_41784_().m_128365_("CapturedEntity", pig);
		world.throwAt(filled.m_41777_(), TestWorld.AT_MOB);
		assertFalse(zombie.isRemoved());
		assertTrue(ItemStack.isSameItemSameTags(filled, world.inventory().get(0)));
		zombie.m_146870_();

		Player alex = new Player(world.level, "Alex");
		alex.m_7678_(0, 0, 4, 0, 0);
		world.level.m_7967_(alex);
		world.throwAt(TestWorld.box(grade), TestWorld.AT_MOB);
		assertFalse(alex.isRemoved());
		assertTrue(ItemStack.isSameItemSameTags(TestWorld.box(grade), world.inventory().get(0)));
		alex.m_146870_();

		Mob rider = world.spawn(EntityType.PIG);
		rider.m_20329_(EntityType.ZOMBIE.m_20615_(world.level));
		world.throwAt(TestWorld.box(grade), TestWorld.AT_MOB);
		assertFalse(rider.isRemoved());
		assertTrue(ItemStack.isSameItemSameTags(TestWorld.box(grade), world.inventory().get(0)));
		// In all three cases the box goes back to the inventory and nothing is dropped.
		assertEquals(List.of(), world.dropped());
	}

	@ParameterizedTest
	@ValueSource(ints = { 0, 1, 2, 3, 4, 5, 6 })
	void aCubeSavedWithTheWorldInFlightStillReleasesItsMob(int grade) {
		Mob pig = EntityType.PIG.m_20615_(world.level);
		CompoundTag saved = new CompoundTag();
		pig.m_20223_(saved);
		ItemStack cube = TestWorld.box(grade);
		cube.m_41784_().m_128365_("CapturedEntity", saved);
		// The box must still be in flight when saved, so the captured pig can only reach the
		// reloaded box through its saved data.
		world.use(cube, TestWorld.AT_GROUND);
		Entity thrown = world.level.getEntities().get(1);
		CompoundTag savedBox = new CompoundTag();
		thrown.m_20223_(savedBox);
		thrown.m_146870_();
		// A fresh entity of the same type loads that saved data and joins the level; the pig's
		// UUID appearing after landing shows the captured mob survives a save and reload.
		Entity reloaded = thrown.m_6095_().m_20615_(world.level);
		reloaded.m_20258_(savedBox);
		world.level.m_7967_(reloaded);
		world.land();
		assertTrue(world.level.getEntities().stream().anyMatch(entity -> entity.m_20148_().equals(pig.m_20148_())));
	}

	@Test
	void aCubeReleasesItsMobWholeWhereItLands() {
		Mob pig = EntityType.PIG.m_20615_(world.level);
		// Health 4 and the pig's UUID must both survive the round trip into the cube and out
		// again.
		pig.setHealth(4);
		CompoundTag saved = new CompoundTag();
		pig.m_20223_(saved);
		ItemStack cube = TestWorld.box(2);
		cube.m_41784_().m_128365_("CapturedEntity", saved);
		cube.m_41784_().m_128359_("BoundUUID", pig.m_20148_().toString());
		cube.enchant(VesselBoxesModEnchantments.REACH.get(), 1);
		world.throwAt(cube.m_41777_(), TestWorld.AT_GROUND);

		Mob released = (Mob) world.level.getEntities().stream().filter(Mob.class::isInstance).findFirst().orElseThrow();
		assertSame(EntityType.PIG, released.m_6095_());
		assertEquals(pig.m_20148_(), released.m_20148_());
		assertEquals(4, released.m_21223_());
		// 0.1 within 1e-9 is the expected height of the released pig when the box lands at
		// AT_GROUND.
		assertEquals(0.1, released.m_20186_(), 1e-9);
		ItemStack emptied = world.dropped().get(0);
		assertSame(cube.getItem(), emptied.getItem());
		// The emptied cube loses the captured mob but keeps its bound UUID and enchantments.
		assertFalse(emptied.m_41783_().m_128441_("CapturedEntity"));
		assertEquals(cube.m_41783_().m_128461_("BoundUUID"), emptied.m_41783_().m_128461_("BoundUUID"));
		assertEquals(cube.m_41783_().m_128437_("Enchantments", 10), emptied.m_41783_().m_128437_("Enchantments", 10));

		released.m_146870_();
		world.takeDropped();
		// For this to test an unknown mob type, the cube's tag must still hold this same compound;
		// landing then spawns no mob and the cube still comes back empty.
		saved.m_128359_("id", "minecraft:no_such_mob");
		world.throwAt(cube, TestWorld.AT_GROUND);
		assertFalse(world.level.getEntities().stream().anyMatch(Mob.class::isInstance));
		assertFalse(world.takeDropped().m_41783_().m_128441_("CapturedEntity"));
	}

	@Test
	void retrieveSendsTheCubeToTheThrowersInventory() {
		world.spawn(EntityType.PIG).setHealth(1);
		ItemStack box = TestWorld.box(1);
		// With Retrieve, the filled cube goes straight to the thrower's inventory instead of being
		// dropped.
		box.enchant(VesselBoxesModEnchantments.RETRIEVE.get(), 1);
		world.throwAt(box, TestWorld.AT_MOB);
		assertEquals(List.of(), world.dropped());
		ItemStack cube = world.inventory().get(0);
		assertTrue(cube.m_41783_().m_128441_("CapturedEntity"));

		// Releasing the mob from a Retrieve cube also sends the emptied cube back to the
		// inventory.
		world.throwAt(cube, TestWorld.AT_GROUND);
		assertEquals(List.of(), world.dropped());
		assertFalse(world.inventory().get(0).m_41783_().m_128441_("CapturedEntity"));
	}

	@Test
	void captureChanceRules() {
		// shouldCapture is called directly on one shot box, so each check below depends only on
		// the target, the thrower and the current roll.
		VesselBoxThrownEntity box = VesselBoxThrownEntity.shoot(world.level, world.player, world.level.m_213780_());
		Player steve = world.player, alex = new Player(world.level, "Alex");
		roll = 0;
		LivingEntity wither = EntityType.WITHER.m_20615_(world.level);
		wither.setHealth(1);
		// Even at roll 0 and 1 health, the max-health limit refuses the wither.
		assertFalse(box.shouldCapture(wither, steve), "above 100 max health");

		roll = 0.999f;
		TamableAnimal wolf = EntityType.WOLF.m_20615_(world.level);
		wolf.m_21828_(steve);
		// At roll 0.999 only the owner rule can pass; for another player the normal chance applies
		// and fails.
		assertTrue(box.shouldCapture(wolf, steve), "own pet");
		assertFalse(box.shouldCapture(wolf, alex), "another's pet");

		LivingEntity pig = EntityType.PIG.m_20615_(world.level), villager = EntityType.f_20492_.m_20615_(world.level);
		LivingEntity zombie = EntityType.ZOMBIE.m_20615_(world.level), golem = EntityType.IRON_GOLEM.m_20615_(world.level);
		// Each pair of rolls brackets a chance: 0.49 passes and 0.51 fails around the passive base
		// 0.5, and 0.04 and 0.06 do the same around the base 0.05 for the golem; the villager
		// counts as passive.
		roll = 0.49f;
		assertTrue(box.shouldCapture(pig, steve) && box.shouldCapture(villager, steve), "passive base 0.5");
		roll = 0.51f;
		assertFalse(box.shouldCapture(pig, steve));
		roll = 0.04f;
		assertTrue(box.shouldCapture(golem, steve), "other base 0.05");
		roll = 0.06f;
		assertFalse(box.shouldCapture(golem, steve));
		roll = 0;
		assertFalse(box.shouldCapture(zombie, steve), "hostile base 0");
		// 10 of the zombie's 20 max health is 50 percent lost; at 0.005 per percent that gives
		// 0.25, so roll 0.24 passes.
		zombie.setHealth(10);
		roll = 0.24f;
		assertTrue(box.shouldCapture(zombie, steve), "hostile 0.005 per percent lost");

		// At 0.5 of 10 health the pig's chance reaches the 0.99 cap: 0.985 passes and 0.995 fails.
		pig.setHealth(0.5f);
		roll = 0.985f;
		assertTrue(box.shouldCapture(pig, steve));
		roll = 0.995f;
		assertFalse(box.shouldCapture(pig, steve), "capped at 0.99");
	}

	@ParameterizedTest
	@ValueSource(ints = { 0, 1, 2, 3, 4, 5, 6 })
	void aThrownBoxDoesNoHarmAndIsGoneOnceInTheGround(int grade) {
		Level client = new Level(true, RandomSource.create(1));
		// Each grade's entity type from THROWN is built on a client level.
		AbstractArrow box = (AbstractArrow) THROWN.get(grade).get().m_20615_(client);
		box.m_36781_(5);
		box.m_36735_(2);
		box.m_36762_(true);
		// Whatever the three calls above set, base damage and knockback must still read 0 and
		// hurting the box must fail.
		assertEquals(0, box.getBaseDamage());
		assertEquals(0, box.getKnockback());
		assertFalse(box.m_36792_());
		assertFalse(box.m_6469_(null, 4));

		// Falling 1.5 per tick from y 1, the box is expected to be in the ground after one tick,
		// after which it must be removed.
		box.setPos(0, 1, 0);
		box.setDeltaMovement(new Vec3(0, -1.5, 0));
		client.m_7967_(box);
		client.tick();
		assertTrue(box.isRemoved());
	}
}
