// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

/** A kind of entity: how to make one, its category, size and max health. The game's own kinds register under minecraft ids. */
public class EntityType<T extends Entity> {
	public static final EntityType<Player> PLAYER = register("player", Builder.<Player>m_20704_(null, MobCategory.MISC).m_20699_(0.6F, 1.8F).health(20).noSave());
	public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>m_20704_(null, MobCategory.MISC).m_20699_(0.25F, 0.25F));
	public static final EntityType<Mob> PIG = register("pig", Builder.m_20704_(Mob::new, MobCategory.CREATURE).m_20699_(0.9F, 0.9F).health(10));
	public static final EntityType<Mob> ZOMBIE = register("zombie", Builder.m_20704_(Mob::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).health(20));
	public static final EntityType<TamableAnimal> WOLF = register("wolf", Builder.m_20704_(TamableAnimal::new, MobCategory.CREATURE).m_20699_(0.6F, 0.85F).health(8));
	public static final EntityType<Mob> IRON_GOLEM = register("iron_golem", Builder.m_20704_(Mob::new, MobCategory.MISC).m_20699_(1.4F, 2.7F).health(100));
	public static final EntityType<Mob> WITHER = register("wither", Builder.m_20704_(Mob::new, MobCategory.MONSTER).m_20699_(0.9F, 3.5F).health(300));
	/** VILLAGER */
	public static final EntityType<Villager> f_20492_ = register("villager", Builder.m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).health(20));
	/** WANDERING_TRADER */
	public static final EntityType<Mob> f_20494_ = register("wandering_trader", Builder.m_20704_(Mob::new, MobCategory.CREATURE).m_20699_(0.6F, 1.95F).health(20));

	private final EntityFactory<T> factory;
	private final MobCategory category;
	private final float width, height, maxHealth;
	private final boolean serialize;

	private EntityType(Builder<T> builder) {
		factory = builder.factory;
		category = builder.category;
		width = builder.width;
		height = builder.height;
		maxHealth = builder.maxHealth;
		serialize = builder.serialize;
	}

	private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
		EntityType<T> type = builder.m_20712_(id);
		ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
		return type;
	}

	/** getCategory */
	public MobCategory m_20674_() {
		return category;
	}

	/** create: a new entity of this type in the level, not yet added; null when this type can't be made */
	public T m_20615_(Level level) {
		return factory == null ? null : factory.create(this, level);
	}

	/** Whether its entities are saved with the world; players are not. */
	public boolean canSerialize() {
		return serialize;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getMaxHealth() {
		return maxHealth;
	}

	public String getDescriptionId() {
		ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
		return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
	}

	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private final MobCategory category;
		private float width = 0.6F, height = 1.8F, maxHealth = 20;
		private boolean serialize = true;

		private Builder(EntityFactory<T> factory, MobCategory category) {
			this.factory = factory;
			this.category = category;
		}

		/** of */
		public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
			return new Builder<>(factory, category);
		}

		/** sized */
		public Builder<T> m_20699_(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		/** The max health of its living entities (an attribute in the game). */
		public Builder<T> health(float maxHealth) {
			this.maxHealth = maxHealth;
			return this;
		}

		public Builder<T> noSave() {
			serialize = false;
			return this;
		}

		/** Network settings of the game; the stand-in has no client connection. */
		public Builder<T> setCustomClientFactory(BiFunction<PlayMessages.SpawnEntity, Level, T> factory) {
			return this;
		}

		public Builder<T> setShouldReceiveVelocityUpdates(boolean value) {
			return this;
		}

		public Builder<T> setTrackingRange(int range) {
			return this;
		}

		public Builder<T> setUpdateInterval(int interval) {
			return this;
		}

		/** build */
		public EntityType<T> m_20712_(String id) {
			return new EntityType<>(this);
		}
	}
}
