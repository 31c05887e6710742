// Stand-in for Brigadier (com.mojang.brigadier), written for this project's tests; not the real library.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;

public class LiteralCommandNode<S> extends CommandNode<S> {
	private final String literal;

	public LiteralCommandNode(String literal, Command<S> command) {
		super(command);
		this.literal = literal;
	}

	@Override
	public String getName() {
		return literal;
	}

	@Override
	public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
		// Unlike Brigadier, a word that does not match stays consumed here; the real node puts the
		// reader's cursor back.
		String word = reader.readUnquotedString();
		if (!word.equals(literal)) {
			throw new CommandSyntaxException("Unknown or incomplete command: found '" + word + "', expected '" + literal + "'");
		}
	}
}
