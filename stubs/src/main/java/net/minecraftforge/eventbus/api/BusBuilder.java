// Stand-in for Forge 47 (net.minecraftforge), written for this project; not Forge's code.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Makes the plain event bus that both Forge's bus and each mod's bus are. */
public final class BusBuilder {
	private BusBuilder() {
	}

	public static IEventBus build() {
		return new IEventBus() {
			private final List<Listener<?>> listeners = new ArrayList<>();

			@Override
			public void register(Object target) {
				// Forge also takes objects with instance listeners; here only classes.
				if (!(target instanceof Class<?> type))
					throw new IllegalArgumentException("only classes with static listeners are supported: " + target);
				for (Method method : type.getMethods())
					if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 1)
						listeners.add(new Listener<>(method.getParameterTypes()[0].asSubclass(Event.class), event -> {
							try {
								method.invoke(null, event);
							} catch (ReflectiveOperationException e) {
								throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
							}
						}));
			}

			@Override
			public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
				listeners.add(new Listener<>(eventType, listener));
			}

			@Override
			public boolean post(Event event) {
				// Canceled events still reach later listeners; Forge skips listeners not set to
				// receive canceled events.
				for (Listener<?> listener : List.copyOf(listeners))
					listener.accept(event);
				return event.isCanceled();
			}
		};
	}

	private record Listener<T extends Event>(Class<T> type, Consumer<T> consumer) {
		void accept(Event event) {
			if (type.isInstance(event))
				consumer.accept(type.cast(event));
		}
	}
}
