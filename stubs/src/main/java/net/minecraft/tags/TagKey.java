// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/** The name of a tag of one registry, e.g. the item tag vessel_boxes:boxes. */
public record TagKey<T>(String registry, ResourceLocation location) {
}
