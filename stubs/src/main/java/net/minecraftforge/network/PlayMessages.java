// Stand-in for Forge 47 (net.minecraftforge), written for this project; not Forge's code.
package net.minecraftforge.network;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class PlayMessages {
	private PlayMessages() {
	}

	/** Forge's spawn message for a mod entity: what a client needs to make its copy. */
	public record SpawnEntity(EntityType<?> type, UUID uuid, double x, double y, double z) implements Packet<ClientGamePacketListener> {
		public SpawnEntity(Entity entity) {
			this(entity.m_6095_(), entity.m_20148_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		}
	}
}
