// Stand-in for Minecraft (net.minecraft), written for this project's tests; not the real game code.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntitySelector> {
	private EntityArgument() {
	}

	/** entity(): exactly one entity. */
	public static EntityArgument m_91466_() {
		return new EntityArgument();
	}

	/** getEntity */
	public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		return context.getArgument(name, EntitySelector.class).findSingleEntity(context.getSource());
	}

	/** Accepts @s, @p or a player name. */
	@Override
	public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		if (reader.canRead() && reader.peek() == '@') {
			reader.skip();
			String kind = reader.readUnquotedString();
			// Unlike the game, @a, @e and @r are refused here, and options in brackets after a
			// selector are never read.
			if (kind.equals("s") || kind.equals("p")) {
				return new EntitySelector("@" + kind, null);
			}
			reader.setCursor(start);
			throw new CommandSyntaxException("Unknown selector type '@" + kind + "'");
		}
		String name = reader.readUnquotedString();
		if (name.isEmpty()) {
			throw new CommandSyntaxException("Expected an entity at position " + start);
		}
		return new EntitySelector(null, name);
	}
}
