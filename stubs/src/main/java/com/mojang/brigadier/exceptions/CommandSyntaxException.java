// Stand-in for Brigadier (com.mojang.brigadier), written for this project's tests; not the real library.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
	public CommandSyntaxException(String message) {
		super(message);
	}
}
