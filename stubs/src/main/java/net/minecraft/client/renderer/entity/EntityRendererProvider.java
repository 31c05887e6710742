// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T> create(Context context);

	/** What renderers are made with. */
	class Context {
	}
}
