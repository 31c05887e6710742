// Stand-in for Minecraft 1.20.1, written for this project; not the game's code.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/** Item tags, filled as the game loads data packs: from every data/<ns>/tags/items/<path>.json on the class path. */
public final class ItemTags {
	private static final Map<TagKey<Item>, Set<Item>> LOADED = new ConcurrentHashMap<>();

	private ItemTags() {
	}

	/** Forge: an item tag key */
	public static TagKey<Item> create(ResourceLocation location) {
		return new TagKey<>("item", location);
	}

	public static boolean contains(TagKey<Item> tag, Item item) {
		return LOADED.computeIfAbsent(tag, ItemTags::load).contains(item);
	}

	private static Set<Item> load(TagKey<Item> tag) {
		Set<Item> items = new HashSet<>();
		String path = "data/" + tag.location().getNamespace() + "/tags/items/" + tag.location().getPath() + ".json";
		try {
			for (URL url : Collections.list(ItemTags.class.getClassLoader().getResources(path)))
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					// Unlike the game, a "#" entry naming another tag and an entry written as an
					// object are not read, and a "replace" flag is ignored: the values of every
					// matching file are merged.
					for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
						Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(value.getAsString()));
						if (item == null)
							throw new IllegalStateException("Unknown item " + value + " in tag " + tag.location());
						items.add(item);
					}
				}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return items;
	}
}
