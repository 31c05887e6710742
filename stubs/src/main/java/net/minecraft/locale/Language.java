// Stand-in for Minecraft 1.20.1 (net.minecraft.locale), written for this project; not the game's code.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonParser;

import net.minecraftforge.fml.ModList;

/** The en_us text of the game and of each loaded mod, from assets/<namespace>/lang/en_us.json on the class path, read on first use. */
public final class Language {
	private static Language instance;

	private final Map<String, String> entries = new HashMap<>();

	private Language() {
		try {
			for (String namespace : namespaces())
				for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json")))
					try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
						JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
					}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static List<String> namespaces() {
		List<String> namespaces = new ArrayList<>(ModList.get().getModIds());
		namespaces.add(0, "minecraft");
		return namespaces;
	}

	public static synchronized Language getInstance() {
		if (instance == null)
			instance = new Language();
		return instance;
	}

	/** The text for a key, or the key itself when there is none. */
	public String getOrDefault(String key) {
		return entries.getOrDefault(key, key);
	}
}
