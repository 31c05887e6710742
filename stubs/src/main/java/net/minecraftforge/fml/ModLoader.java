// Stand-in for Forge 47 (net.minecraftforge), written for this project; not Forge's code.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The game's start, as far as mods see it: finds each mod by the META-INF/mods.toml beside its classes, constructs its
 * {@code @Mod} class, registers its {@code @Mod.EventBusSubscriber} classes for this side, fills the registries and, on
 * a client, registers and makes the entity renderers. A process loads its mods once.
 */
public final class ModLoader {
	private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
	private static Map<EntityType<?>, EntityRenderer<?>> entityRenderers = Map.of();

	private ModLoader() {
	}

	public static synchronized void load(Dist dist) {
		if (!ModList.get().getModIds().isEmpty())
			throw new IllegalStateException("The mods are already loaded");
		FMLEnvironment.dist = dist;
		List<IEventBus> modBuses = new ArrayList<>();
		try {
			EntityType.PLAYER.getMaxHealth(); // the game's own entity types register first
			for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
				Path root = Path.of(url.toURI()).getParent().getParent();
				String toml;
				try (InputStream in = url.openStream()) {
					toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				// Each line that sets modId, in any table of the file, counts as a mod here; Forge
				// reads the file as TOML and takes its mods entries.
				Matcher modIds = MOD_ID.matcher(toml);
				while (modIds.find())
					modBuses.add(loadMod(modIds.group(1), root, dist));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (URISyntaxException | ReflectiveOperationException e) {
			throw new IllegalStateException("Could not load the mods", e);
		}
		// Only these four registries get a RegisterEvent here; Forge fires one for each of its
		// registries.
		for (IForgeRegistry<?> registry : List.of(ForgeRegistries.ITEMS, ForgeRegistries.ENCHANTMENTS, ForgeRegistries.ENTITY_TYPES, BuiltInRegistries.CREATIVE_MODE_TAB))
			modBuses.forEach(bus -> bus.post(new RegisterEvent(registry)));
		if (dist == Dist.CLIENT) {
			modBuses.forEach(bus -> bus.post(new EntityRenderersEvent.RegisterRenderers()));
			entityRenderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
		}
	}

	private static IEventBus loadMod(String modId, Path root, Dist dist) throws IOException, ReflectiveOperationException {
		IEventBus modBus = BusBuilder.build();
		ModList.get().add(modId);
		List<Class<?>> classes = new ArrayList<>();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
				// Forge finds its annotated classes by scanning class files without loading them;
				// here every class under the root is loaded, though not initialized.
				classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
			}
		}
		for (Class<?> type : classes) {
			Mod mod = type.getAnnotation(Mod.class);
			if (mod != null && mod.value().equals(modId)) {
				FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
				type.getDeclaredConstructor().newInstance();
			}
		}
		for (Class<?> type : classes) {
			Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
			if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId)) && Arrays.asList(subscriber.value()).contains(dist))
				(subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
		}
		return modBus;
	}

	/** The renderers a client made for the entity types. */
	public static Map<EntityType<?>, EntityRenderer<?>> getEntityRenderers() {
		return entityRenderers;
	}
}
