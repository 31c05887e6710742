/*
 * Runs two throws in a server level seeded with 42. First a player holding a grade 1 vessel box
 * throws it at a pig whose health was set to 3. Then the cube lying on the ground goes back into
 * the hand and is thrown at the ground. Each throw goes through throwAndLand, which uses the held
 * item and ticks the level while any AbstractArrow is present, so a thrown box counts as still in
 * flight until none is left. The printed lines report whether the pig was removed, the cube's name
 * and captured id, and then every entity other than the player.
 */
package example;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.torroria.vesselboxes.init.VesselBoxesModItems;

/** The host's part only: loads the mod through the stand-in, throws a box at a hurt pig, then throws the filled cube at the ground. */
public class ThrowExample {
	public static void main(String[] args) {
		// Loading has to come first, because the registry objects read below, such as
		// VESSEL_BOX_TIER_1, are only filled once the mod has registered its entries.
		ModLoader.load(Dist.DEDICATED_SERVER);
		ServerLevel level = new ServerLevel(RandomSource.create(42));
		Player player = new Player(level, "Steve");
		player.m_7678_(0, 0, 0, 0, 15); // facing south, looking a little down
		level.m_7967_(player);
		Mob pig = EntityType.PIG.m_20615_(level);
		pig.m_7678_(0, 0, 4, 0, 0);
		pig.setHealth(3);
		level.m_7967_(pig);

		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(VesselBoxesModItems.VESSEL_BOX_TIER_1.get()));
		System.out.println("Steve throws a grade 1 box at a pig with 3 / 10 health.");
		throwAndLand(level, player);
		// orElseThrow stops the example if the first throw left no item entity in the level.
		ItemEntity cube = level.getEntities().stream().filter(ItemEntity.class::isInstance).map(ItemEntity.class::cast).findFirst().orElseThrow();
		System.out.println("The pig is " + (pig.isRemoved() ? "gone" : "still there") + "; on the ground lies '" + cube.getItem().getHoverName().getString() + "' holding "
				+ cube.getItem().m_41783_().m_128469_("CapturedEntity").m_128461_("id") + ".");

		cube.m_146870_();
		player.setItemInHand(InteractionHand.MAIN_HAND, cube.getItem());
		player.m_7678_(0, 0, 0, 180, 30); // facing north, at the ground
		System.out.println("Steve throws the filled cube at the ground.");
		throwAndLand(level, player);
		// The player is skipped. An entity whose m_20148_ equals the pig's is labelled as the same
		// pig, which shows that the released mob keeps that value through capture and release.
		for (Entity entity : level.getEntities())
			if (entity != player)
				System.out.printf("Now in the world: %s at (%.1f, %.1f, %.1f)%s%n", ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
						entity instanceof ItemEntity item ? ", the emptied cube " + item.getItem() : entity.m_20148_().equals(pig.m_20148_()) ? ", the same pig" : "");
	}

	private static void throwAndLand(ServerLevel level, Player player) {
		ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
		held.getItem().m_7203_(level, player, InteractionHand.MAIN_HAND);
		// The cap of 100 ticks ends the loop even when a box never stops being an AbstractArrow in
		// the level.
		for (int tick = 0; tick < 100 && level.getEntities().stream().anyMatch(AbstractArrow.class::isInstance); tick++)
			level.tick();
	}
}
