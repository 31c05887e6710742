// Stand-in for Forge 47 (net.minecraftforge), written for this project; not Forge's code.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

/** The mods the loader has loaded. */
public final class ModList {
	private static final ModList INSTANCE = new ModList();

	private final List<String> modIds = new ArrayList<>();

	private ModList() {
	}

	public static ModList get() {
		return INSTANCE;
	}

	public List<String> getModIds() {
		return List.copyOf(modIds);
	}

	void add(String modId) {
		modIds.add(modId);
	}
}
