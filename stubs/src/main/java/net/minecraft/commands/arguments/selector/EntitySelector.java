// Stand-in for Minecraft (net.minecraft), written for this project's tests; not the real game code.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
	private final String selector;
	private final String playerName;

	/** selector is "@s" or "@p" (playerName null), or null with a player name. */
	public EntitySelector(String selector, String playerName) {
		this.selector = selector;
		this.playerName = playerName;
	}

	public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
		if ("@s".equals(selector)) {
			if (source.m_81373_() == null) {
				throw new CommandSyntaxException("No entity was found");
			}
			return source.m_81373_();
		}
		if ("@p".equals(selector)) {
			Vec3 position = source.m_81371_();
			Player nearest = null;
			double best = Double.MAX_VALUE;
			for (Player player : source.getUnsidedLevel().players()) {
				double distance = position.m_82557_(new Vec3(player.m_20185_(), player.m_20186_(), player.m_20189_()));
				if (distance < best) {
					best = distance;
					nearest = player;
				}
			}
			if (nearest == null) {
				throw new CommandSyntaxException("No entity was found");
			}
			return nearest;
		}
		for (Player player : source.getUnsidedLevel().players()) {
			// This matches the name exactly and only in the source's level; the game looks the
			// name up across the whole server, ignoring case.
			if (playerName.equals(player.getScoreboardName())) {
				return player;
			}
		}
		throw new CommandSyntaxException("No entity was found");
	}
}
