package net.torroria.vesselboxes;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;
import net.torroria.vesselboxes.init.VesselBoxesModItems;

/** A stand-in world with the player Steve at the origin facing south (+z), on flat ground at y = 0. The mod must be loaded first. */
final class TestWorld {
	static final List<RegistryObject<Item>> BOXES = List.of(VesselBoxesModItems.VESSEL_BOX_TIER_0, VesselBoxesModItems.VESSEL_BOX_TIER_1, VesselBoxesModItems.VESSEL_BOX_TIER_2,
			VesselBoxesModItems.VESSEL_BOX_TIER_3, VesselBoxesModItems.VESSEL_BOX_TIER_4, VesselBoxesModItems.VESSEL_BOX_TIER_5, VesselBoxesModItems.VESSEL_BOX_TIER_6);

	static final float AT_MOB = 15, AT_GROUND = 60;

	final ServerLevel level;
	final Player player;

	TestWorld(RandomSource random) {
		level = new ServerLevel(random);
		player = new Player(level, "Steve");
		level.m_7967_(player);
	}

	/** A box of a grade, 0 to 6. */
	static ItemStack box(int grade) {
		return new ItemStack(BOXES.get(grade).get());
	}

	/** Adds a mob of this type 4 blocks south of the player. */
	<T extends Entity> T spawn(EntityType<T> type) {
		T mob = type.m_20615_(level);
		mob.m_7678_(0, 0, 4, 0, 0);
		level.m_7967_(mob);
		return mob;
	}

	/** Steve throws this stack from his main hand at a mob 4 blocks south (pitch AT_MOB) or at the ground (AT_GROUND); the world ticks until the box has landed. */
	void throwAt(ItemStack stack, float pitch) {
		use(stack, pitch);
		land();
	}

	void use(ItemStack stack, float pitch) {
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		player.m_7678_(0, 0, 0, 0, pitch);
		stack.getItem().m_7203_(level, player, InteractionHand.MAIN_HAND);
	}

	/** Ticks the world until no thrown box is left in it. */
	void land() {
		for (int tick = 0; tick < 100 && level.getEntities().stream().anyMatch(AbstractArrow.class::isInstance); tick++)
			level.tick();
	}

	/** The stacks lying in the world. */
	List<ItemStack> dropped() {
		return level.getEntities().stream().filter(ItemEntity.class::isInstance).map(entity -> ((ItemEntity) entity).getItem()).toList();
	}

	/** Picks up the first stack lying in the world. */
	ItemStack takeDropped() {
		ItemEntity item = (ItemEntity) level.getEntities().stream().filter(ItemEntity.class::isInstance).findFirst().orElseThrow();
		item.m_146870_();
		return item.getItem();
	}

	/** The stacks in Steve's inventory. */
	List<ItemStack> inventory() {
		return player.m_150109_().items.stream().filter(stack -> !stack.isEmpty()).toList();
	}
}
