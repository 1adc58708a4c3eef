// Stand-in for Forge 47: net.minecraftforge.eventbus.api.BusBuilder, building the one plain bus kind.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class BusBuilder {
    private BusBuilder() {}

    public static BusBuilder builder() { return new BusBuilder(); }

    public IEventBus build() { return new Bus(); }

    private static final class Bus implements IEventBus {
        private record Listener(Class<?> type, Consumer<Event> call) {}

        private final List<Listener> listeners = new ArrayList<>();

        @Override
        public void register(Object target) {
            boolean isClass = target instanceof Class<?>;
            Class<?> cls = isClass ? (Class<?>) target : target.getClass();
            for (Method m : cls.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) continue;
                m.setAccessible(true);
                Object self = isClass ? null : target;
                // Like addListener here, this ignores the annotation's priority and
                // receiveCanceled settings, which Forge applies.
                listeners.add(new Listener(m.getParameterTypes()[0], e -> {
                    try {
                        m.invoke(self, e);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause() instanceof RuntimeException re ? re : new RuntimeException(ex.getCause());
                    } catch (IllegalAccessException ex) {
                        throw new IllegalStateException(ex);
                    }
                }));
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> type, Consumer<T> consumer) {
            // Priority and receiveCancelled are ignored, so listeners run in registration order
            // even on cancelled events, unlike Forge.
            listeners.add(new Listener(type, e -> consumer.accept((T) e)));
        }

        @Override
        public boolean post(Event event) {
            for (Listener l : new ArrayList<>(listeners)) {
                if (l.type.isInstance(event)) l.call.accept(event);
            }
            return event.isCanceled();
        }
    }
}
