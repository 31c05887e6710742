// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.network.protocol;

/** A message the server sends to a client. */
public interface Packet<T> {
}
