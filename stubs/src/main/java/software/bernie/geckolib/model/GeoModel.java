// Stand-in for GeckoLib 4, written for this project's tests; no drawing.
package software.bernie.geckolib.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** Says where an animatable's geo model, texture and animation file are, and reads them from the class path. */
public abstract class GeoModel<T extends GeoAnimatable> {
	private final Set<ResourceLocation> checked = new HashSet<>();
	private final Map<ResourceLocation, Map<String, Double>> animationFiles = new HashMap<>();

	public abstract ResourceLocation getModelResource(T animatable);

	public abstract ResourceLocation getTextureResource(T animatable);

	public abstract ResourceLocation getAnimationResource(T animatable);

	/** Reads the geo model, texture and animation file once; throws naming the first one missing. */
	public void loadResources(T animatable) {
		ResourceLocation geo = getModelResource(animatable);
		// Only the top-level minecraft:geometry key is checked here, while GeckoLib parses and
		// bakes the whole geometry.
		if (checked.add(geo) && !readJson(geo, "geo model").has("minecraft:geometry"))
			throw new RuntimeException("GeckoLib geo model " + geo + " has no minecraft:geometry");
		ResourceLocation texture = getTextureResource(animatable);
		if (checked.add(texture))
			close(open(texture, "texture"));
		animations(animatable);
	}

	/** The length in ticks of a named animation in the animatable's animation file. */
	public double getAnimationLengthTicks(T animatable, String name) {
		Double length = animations(animatable).get(name);
		if (length == null)
			throw new RuntimeException("Unable to find animation: " + name + " in " + getAnimationResource(animatable));
		return length;
	}

	private Map<String, Double> animations(T animatable) {
		return animationFiles.computeIfAbsent(getAnimationResource(animatable), file -> {
			JsonObject all = readJson(file, "animation file").getAsJsonObject("animations");
			if (all == null)
				throw new RuntimeException("GeckoLib animation file " + file + " has no animations");
			Map<String, Double> lengths = new HashMap<>();
			for (Map.Entry<String, JsonElement> entry : all.entrySet()) {
				JsonElement length = entry.getValue().getAsJsonObject().get("animation_length");
				// A missing animation_length counts as 0 ticks in this stub, while GeckoLib works
				// the length out from the keyframes.
				lengths.put(entry.getKey(), length == null ? 0 : length.getAsDouble() * 20);
			}
			return lengths;
		});
	}

	private static JsonObject readJson(ResourceLocation file, String kind) {
		InputStream in = open(file, kind);
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException | RuntimeException e) {
			throw new RuntimeException("Could not read GeckoLib " + kind + " " + file + ": " + e.getMessage(), e);
		}
	}

	private static InputStream open(ResourceLocation file, String kind) {
		// Files come from the class path here, not from the game's resource manager that GeckoLib
		// uses, so resource packs play no part.
		InputStream in = GeoModel.class.getClassLoader().getResourceAsStream("assets/" + file.getNamespace() + "/" + file.getPath());
		if (in == null)
			throw new RuntimeException("Missing GeckoLib " + kind + ": " + file + " (assets/" + file.getNamespace() + "/" + file.getPath() + ")");
		return in;
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
