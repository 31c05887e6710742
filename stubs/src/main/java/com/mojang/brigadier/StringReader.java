// Stand-in for Brigadier (com.mojang.brigadier), written for this project's tests; not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public boolean canRead() {
		return cursor < string.length();
	}

	public char peek() {
		return string.charAt(cursor);
	}

	public char read() {
		return string.charAt(cursor++);
	}

	public void skip() {
		cursor++;
	}

	public String getRemaining() {
		return string.substring(cursor);
	}

	/** Reads a word up to the next whitespace (may be empty). */
	public String readUnquotedString() {
		// Brigadier stops at any character outside digits, letters, '_', '-', '.' and '+'; this
		// stub keeps ':' and other symbols.
		int start = cursor;
		while (canRead() && !Character.isWhitespace(peek())) {
			skip();
		}
		return string.substring(start, cursor);
	}

	public String readQuotedString() throws CommandSyntaxException {
		if (!canRead()) {
			return "";
		}
		char quote = peek();
		if (quote != '"' && quote != '\'') {
			throw new CommandSyntaxException("Expected quote to start a string at position " + cursor);
		}
		skip();
		StringBuilder result = new StringBuilder();
		boolean escaped = false;
		while (canRead()) {
			char c = read();
			if (escaped) {
				if (c != quote && c != '\\') {
					throw new CommandSyntaxException("Invalid escape sequence '" + c + "' in quoted string at position " + (cursor - 1));
				}
				result.append(c);
				escaped = false;
			} else if (c == '\\') {
				escaped = true;
			} else if (c == quote) {
				return result.toString();
			} else {
				result.append(c);
			}
		}
		throw new CommandSyntaxException("Unclosed quoted string at position " + cursor);
	}

	public String readString() throws CommandSyntaxException {
		if (canRead() && (peek() == '"' || peek() == '\'')) {
			return readQuotedString();
		}
		return readUnquotedString();
	}

	public double readDouble() throws CommandSyntaxException {
		int start = cursor;
		while (canRead() && (Character.isDigit(peek()) || peek() == '.' || peek() == '-' || peek() == '+')) {
			skip();
		}
		String number = string.substring(start, cursor);
		if (number.isEmpty()) {
			throw new CommandSyntaxException("Expected double at position " + start);
		}
		try {
			return Double.parseDouble(number);
		} catch (NumberFormatException e) {
			cursor = start;
			throw new CommandSyntaxException("Invalid double '" + number + "' at position " + start);
		}
	}
}
