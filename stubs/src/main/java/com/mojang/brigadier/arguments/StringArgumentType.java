// Stand-in for Brigadier (com.mojang.brigadier), written for this project's tests; not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
	private StringArgumentType() {
	}

	/** A quoted string, or else one word up to the next space (may contain ':'). */
	public static StringArgumentType string() {
		return new StringArgumentType();
	}

	public static String getString(CommandContext<?> context, String name) {
		return context.getArgument(name, String.class);
	}

	@Override
	public String parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		String value = reader.readString();
		if (reader.getCursor() == start) {
			throw new CommandSyntaxException("Expected string at position " + start);
		}
		return value;
	}
}
