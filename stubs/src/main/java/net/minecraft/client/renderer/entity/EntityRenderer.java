// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Draws one kind of entity; the stand-in draws nothing. */
public abstract class EntityRenderer<T extends Entity> {
	protected EntityRenderer(EntityRendererProvider.Context context) {
	}
}
