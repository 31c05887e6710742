// Stand-in for Brigadier (com.mojang.brigadier), written for this project's tests; not the real library.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
	private Command<S> command;

	public T then(ArgumentBuilder<S, ?> argument) {
		arguments.add(argument);
		return getThis();
	}

	public T executes(Command<S> command) {
		this.command = command;
		return getThis();
	}

	public Command<S> getCommand() {
		return command;
	}

	protected abstract T getThis();

	public abstract CommandNode<S> build();

	/** Builds the children given with then() and adds them to the node. */
	protected <N extends CommandNode<S>> N addChildren(N node) {
		for (ArgumentBuilder<S, ?> argument : arguments) {
			node.addChild(argument.build());
		}
		return node;
	}
}
