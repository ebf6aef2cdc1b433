// Stand-in for Forge's event bus: listeners by event type (subtypes included), called in
// registration order.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Listener<?>> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            // Only static methods are kept, even when an instance is registered, whereas Forge's
            // bus registers an instance's non-static methods.
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                throw new IllegalArgumentException(method + " must take one event");
            addListener(params[0].asSubclass(Event.class), event -> invoke(method, event));
        }
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener<>(type, listener));
    }

    @Override
    public boolean post(Event event) {
        // Every listener runs, even after a cancel, whereas Forge's bus orders listeners by
        // priority and skips those that do not receive canceled events.
        for (Listener<?> listener : listeners)
            listener.accept(event);
        return event.isCancelable() && event.isCanceled();
    }

    private static final class Listener<T extends Event> {
        private final Class<T> type;
        private final Consumer<T> consumer;

        private Listener(Class<T> type, Consumer<T> consumer) {
            this.type = type;
            this.consumer = consumer;
        }

        private void accept(Event event) {
            if (type.isInstance(event)) consumer.accept(type.cast(event));
        }
    }
}
