// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.phys;

/** Where a projectile struck the ground. */
public class BlockHitResult extends HitResult {
	public BlockHitResult(Vec3 location) {
		super(location);
	}
}
