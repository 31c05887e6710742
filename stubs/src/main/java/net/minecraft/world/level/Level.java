// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** A world of entities above flat ground at y = 0; its entities draw from its one random source. */
public class Level {
	/** isClientSide */
	public final boolean f_46443_;
	private final RandomSource random;
	private final List<Entity> entities = new ArrayList<>();

	public Level(boolean clientSide, RandomSource random) {
		this.f_46443_ = clientSide;
		this.random = random;
	}

	/** getRandom */
	public RandomSource m_213780_() {
		return random;
	}

	/** The height of the ground's top. */
	public double getGroundY() {
		return 0;
	}

	/** addFreshEntity */
	public boolean m_7967_(Entity entity) {
		if (entity.isRemoved() || entities.contains(entity))
			return false;
		entities.add(entity);
		return true;
	}

	/** playSound: the stand-in has no sound. */
	public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	/** The entities in the world, discarded ones left out. */
	public List<Entity> getEntities() {
		return entities.stream().filter(entity -> !entity.isRemoved()).toList();
	}

	public List<Player> players() {
		return getEntities().stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
	}

	/** One game tick: every entity ticks, then discarded ones leave. */
	public void tick() {
		for (Entity entity : getEntities())
			if (!entity.isRemoved())
				entity.m_8119_();
		entities.removeIf(Entity::isRemoved);
	}
}
