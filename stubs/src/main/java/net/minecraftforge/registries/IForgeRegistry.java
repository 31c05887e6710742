// Stand-in for Forge 47 (net.minecraftforge), written for this project; not Forge's code.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry: values by id, in the order they were registered. */
public interface IForgeRegistry<T> {
	ResourceKey<IForgeRegistry<T>> getRegistryKey();

	/** The value with this id; for an unknown id the registry's default value, or null where it has none. */
	T getValue(ResourceLocation id);

	boolean containsKey(ResourceLocation id);

	/** The id of a registered value, or null. */
	ResourceLocation getKey(T value);

	Collection<T> getValues();

	void register(ResourceLocation id, T value);

	static <T> IForgeRegistry<T> create(String name) {
		return create(name, null);
	}

	static <T> IForgeRegistry<T> create(String name, ResourceLocation defaultId) {
		ResourceKey<IForgeRegistry<T>> key = ResourceKey.createRegistryKey(new ResourceLocation(name));
		Map<ResourceLocation, T> values = new LinkedHashMap<>();
		return new IForgeRegistry<>() {
			@Override
			public ResourceKey<IForgeRegistry<T>> getRegistryKey() {
				return key;
			}

			@Override
			public T getValue(ResourceLocation id) {
				return values.containsKey(id) || defaultId == null ? values.get(id) : values.get(defaultId);
			}

			@Override
			public boolean containsKey(ResourceLocation id) {
				return values.containsKey(id);
			}

			@Override
			public ResourceLocation getKey(T value) {
				return values.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
			}

			@Override
			public Collection<T> getValues() {
				return values.values();
			}

			@Override
			public void register(ResourceLocation id, T value) {
				if (values.putIfAbsent(id, value) != null)
					throw new IllegalStateException("Duplicate registration " + id + " in " + name);
			}
		};
	}
}
