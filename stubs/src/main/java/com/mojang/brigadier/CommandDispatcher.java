// Stand-in for Brigadier (com.mojang.brigadier), written for this project's tests; not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final RootCommandNode<S> root = new RootCommandNode<>();

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	/** Walks the node tree word by word (single spaces between words) and runs the last node's command. */
	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		Map<String, Object> arguments = new HashMap<>();
		CommandNode<S> node = root;
		while (reader.canRead()) {
			// After the first word the reader stands on the space that ends the last one.
			if (node != root) {
				reader.skip();
			}
			CommandNode<S> next = null;
			CommandSyntaxException error = null;
			for (CommandNode<S> child : node.getChildren()) {
				int start = reader.getCursor();
				try {
					child.parse(reader, arguments);
					if (reader.canRead() && reader.peek() != ' ') {
						throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data at position " + reader.getCursor() + ": " + reader.getRemaining());
					}
					next = child;
					break;
				} catch (CommandSyntaxException e) {
					reader.setCursor(start);
					arguments.remove(child.getName());
					if (error == null) {
						error = e;
					}
				}
			}
			if (next == null) {
				if (error != null) {
					throw error;
				}
				throw new CommandSyntaxException("Incorrect argument for command at position " + reader.getCursor() + ": " + reader.getRemaining());
			}
			node = next;
		}
		if (node.getCommand() == null) {
			throw new CommandSyntaxException("Unknown or incomplete command at position " + reader.getCursor());
		}
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}
}
