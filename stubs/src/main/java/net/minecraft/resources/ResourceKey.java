// Stand-in for Minecraft 1.20.1 (net.minecraft.resources), written for this project; not the game's code.
package net.minecraft.resources;

/** The key of a registry. */
public record ResourceKey<T>(ResourceLocation location) {
	public static <T> ResourceKey<T> createRegistryKey(ResourceLocation location) {
		return new ResourceKey<>(location);
	}
}
