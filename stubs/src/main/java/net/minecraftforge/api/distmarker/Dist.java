// Stand-in for Forge 47 (net.minecraftforge), written for this project; not Forge's code.
package net.minecraftforge.api.distmarker;

/** Which side the game runs as: the client (with rendering) or a dedicated server. */
public enum Dist {
	CLIENT, DEDICATED_SERVER
}
