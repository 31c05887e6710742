// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.sounds;

public final class SoundEvents {
	/** ITEM_BREAK */
	public static final SoundEvent f_12018_ = new SoundEvent("minecraft:entity.item.break");
	/** SNOWBALL_THROW */
	public static final SoundEvent f_12473_ = new SoundEvent("minecraft:entity.snowball.throw");

	private SoundEvents() {
	}
}
