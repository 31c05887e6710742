// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.core.particles;

public final class ParticleTypes {
	/** HAPPY_VILLAGER */
	public static final ParticleOptions f_123748_ = new ParticleOptions() {
	};
	/** SMOKE */
	public static final ParticleOptions f_123792_ = new ParticleOptions() {
	};
	/** POOF */
	public static final ParticleOptions f_123796_ = new ParticleOptions() {
	};

	private ParticleTypes() {
	}
}
