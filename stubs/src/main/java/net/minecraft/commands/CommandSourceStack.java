// Stand-in for Minecraft (net.minecraft), written for this project's tests; not the real game code.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
	private final Level level;
	private final Vec3 position;
	private final Entity entity;
	private final List<String> failures = new ArrayList<>();

	/** entity null means the server console. */
	public CommandSourceStack(Level level, Vec3 position, Entity entity) {
		this.level = level;
		this.position = position;
		this.entity = entity;
	}

	public Vec3 m_81371_() {
		return position;
	}

	public Entity m_81373_() {
		return entity;
	}

	public Level getUnsidedLevel() {
		return level;
	}

	public void sendFailure(Component message) {
		String text = message.getString();
		failures.add(text);
		System.err.println("[command failure] " + text);
	}

	public List<String> getFailures() {
		return failures;
	}
}
