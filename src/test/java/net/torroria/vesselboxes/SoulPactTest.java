/*
 * Tests the Soul Pact enchantment in a server world whose random floats come from the roll field,
 * so each test decides how captures roll. catchWithPact throws an enchanted grade 6 box and
 * returns the dropped cube. The tests check that the cube records the thrower and the mob, and
 * that release brings back the same mob still bound to the thrower. They also check that an
 * emptied bound cube takes only its own mob, and that a pact mob neither hurts nor targets its
 * owner, the owner's pets or the owner's other pact mobs.
 */
package net.torroria.vesselboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.torroria.vesselboxes.handler.SoulPactOwnerHandler;
import net.torroria.vesselboxes.init.VesselBoxesModEnchantments;

class SoulPactTest {
	/** The world's next random float; captures roll against it. */
	private float roll = 0.5f;
	/**
	 * The lambda reads roll on every draw, so changing the field partway through a test affects
	 * every later capture.
	 */
	private final TestWorld world = new TestWorld(() -> roll);
	private final Player steve = world.player, alex = new Player(world.level, "Alex");

	@BeforeAll
	static void load() {
		ModLoader.load(Dist.DEDICATED_SERVER);
	}

	/** Steve throws a grade 6 Soul Pact box at this mob; gives back the cube. */
	private ItemStack catchWithPact(Mob mob) {
		ItemStack box = TestWorld.box(6);
		box.enchant(VesselBoxesModEnchantments.SOULPACT.get(), 1);
		world.throwAt(box, TestWorld.AT_MOB);
		assertTrue(mob.isRemoved());
		// The returned cube is the first item entity lying in the world after the throw.
		return world.takeDropped();
	}

	@Test
	void aPactBindsTheMobToItsThrowerAndTheCubeToTheMob() {
		TamableAnimal wolf = world.spawn(EntityType.WOLF);
		ItemStack wolfCube = catchWithPact(wolf);
		assertEquals(steve.m_20148_(), wolf.m_21805_());
		assertEquals(steve.m_20148_().toString(), wolfCube.m_41783_().m_128461_("SoulPactOwner"));
		assertEquals(wolf.m_20148_().toString(), wolfCube.m_41783_().m_128461_("BoundUUID"));

		Mob zombie = world.spawn(EntityType.ZOMBIE);
		CompoundTag zombieCube = catchWithPact(zombie).m_41783_();
		assertEquals(steve.m_20148_(), SoulPactOwnerHandler.getSoulPactOwner(zombie));
		assertEquals(steve.m_20148_().toString(), zombieCube.m_128461_("SoulPactOwner"));
		assertEquals(zombie.m_20148_().toString(), zombieCube.m_128461_("BoundUUID"));

		// At roll 0 the iron golem is still captured, as catchWithPact asserts, but its cube gets
		// neither SoulPactOwner nor BoundUUID. At 0.5 the wolf and the zombie got both.
		roll = 0;
		CompoundTag golemCube = catchWithPact(world.spawn(EntityType.IRON_GOLEM)).m_41783_();
		assertFalse(golemCube.m_128441_("SoulPactOwner") || golemCube.m_128441_("BoundUUID"));

		// Throwing the wolf's cube at the ground releases a mob with the wolf's m_20148_ and Steve
		// as its pact owner. The emptied cube keeps BoundUUID.
		world.throwAt(wolfCube, TestWorld.AT_GROUND);
		Mob released = (Mob) world.level.getEntities().stream().filter(Mob.class::isInstance).findFirst().orElseThrow();
		assertEquals(wolf.m_20148_(), released.m_20148_());
		assertEquals(steve.m_20148_(), SoulPactOwnerHandler.getSoulPactOwner(released));
		ItemStack emptied = world.takeDropped();
		assertEquals(wolf.m_20148_().toString(), emptied.m_41783_().m_128461_("BoundUUID"));

		// With a pig in the throw's path, a copy of the emptied cube leaves the pig in the world
		// and comes back to the inventory with the same tags. Once the pig gets m_146870_, the
		// cube takes the wolf.
		released.m_7678_(5, 0, 0, 0, 0);
		Mob pig = world.spawn(EntityType.PIG);
		world.throwAt(emptied.m_41777_(), TestWorld.AT_MOB);
		assertFalse(pig.isRemoved());
		assertTrue(ItemStack.isSameItemSameTags(emptied, world.inventory().get(0)));
		pig.m_146870_();
		released.m_7678_(0, 0, 4, 0, 0);
		world.throwAt(emptied, TestWorld.AT_MOB);
		assertTrue(released.isRemoved());
	}

	@ParameterizedTest
	@ValueSource(ints = { 0, 1, 2, 3, 4, 5, 6 })
	void aPactPetComesBackTamedByItsThrower(int grade) {
		// Roll 0 for every grade: a pact wolf comes back with Steve as m_21805_, whatever the
		// box's grade.
		roll = 0;
		world.spawn(EntityType.WOLF);
		ItemStack box = TestWorld.box(grade);
		box.enchant(VesselBoxesModEnchantments.SOULPACT.get(), 1);
		world.throwAt(box, TestWorld.AT_MOB);
		world.throwAt(world.takeDropped(), TestWorld.AT_GROUND);
		TamableAnimal released = (TamableAnimal) world.level.getEntities().stream().filter(TamableAnimal.class::isInstance).findFirst().orElseThrow();
		assertEquals(steve.m_20148_(), released.m_21805_());
	}

	@Test
	void aPactMobCannotHurtItsOwnerTheirPetsOrTheirOtherPactMobs() {
		Mob zombie = world.spawn(EntityType.ZOMBIE), otherPactMob = world.spawn(EntityType.ZOMBIE);
		SoulPactOwnerHandler.setSoulPactOwner(zombie, steve.m_20148_());
		SoulPactOwnerHandler.setSoulPactOwner(otherPactMob, steve.m_20148_());
		TamableAnimal wolf = world.spawn(EntityType.WOLF), alexsWolf = world.spawn(EntityType.WOLF);
		wolf.m_21828_(steve);
		alexsWolf.m_21828_(alex);
		// Every hit below has the zombie as attacker. Three damage leaves Alex at 17 of 20, while
		// Steve stays at 20 because each protected hit returns false.
		DamageSource bite = DamageSource.mobAttack(zombie);

		assertFalse(steve.m_6469_(bite, 3) || wolf.m_6469_(bite, 3) || otherPactMob.m_6469_(bite, 3));
		assertEquals(20, steve.m_21223_());
		assertTrue(alex.m_6469_(bite, 3) && alexsWolf.m_6469_(bite, 3));
		assertEquals(17, alex.m_21223_());
	}

	@Test
	void aPactMobDoesNotTargetItsOwnerTheirPetsOrTheirOtherPactMobs() {
		Mob zombie = world.spawn(EntityType.ZOMBIE), otherPactMob = world.spawn(EntityType.ZOMBIE);
		SoulPactOwnerHandler.setSoulPactOwner(zombie, steve.m_20148_());
		SoulPactOwnerHandler.setSoulPactOwner(otherPactMob, steve.m_20148_());
		TamableAnimal wolf = world.spawn(EntityType.WOLF);
		wolf.m_21828_(steve);

		// Alex is accepted as target. Setting Steve, his wolf or the other pact zombie is ignored
		// and leaves Alex as target, while null still clears it.
		zombie.setTarget(alex);
		assertSame(alex, zombie.getTarget());
		zombie.setTarget(steve);
		zombie.setTarget(wolf);
		zombie.setTarget(otherPactMob);
		assertSame(alex, zombie.getTarget());
		zombie.setTarget(null);
		assertNull(zombie.getTarget());
	}
}
