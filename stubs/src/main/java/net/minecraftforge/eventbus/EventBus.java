// Stand-in for Forge (Minecraft 1.21.4), not the real class.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> consumer, boolean untyped, Set<Class<?>> skipped) {
        Listener(Class<?> type, Consumer<Event> consumer, boolean untyped) {
            this(type, consumer, untyped, ConcurrentHashMap.newKeySet());
        }
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    // A lambda's event type is erased: its own cast rejects other events, remembered per event class.
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        listeners.add(new Listener(Event.class, (Consumer<Event>) consumer, true));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(eventType, (Consumer<Event>) consumer, false));
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != statics
                    || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            method.setAccessible(true);
            Object receiver = statics ? null : target;
            listeners.add(new Listener(method.getParameterTypes()[0], event -> invoke(method, receiver, event), false));
        }
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) {
                throw r;
            }
            if (e.getCause() instanceof Error err) {
                throw err;
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (event.isCanceled()) {
                break;
            }
            if (listener.type.isInstance(event) && !listener.skipped.contains(event.getClass())) {
                dispatch(listener, event);
            }
        }
        return event.isCanceled();
    }

    private void dispatch(Listener listener, Event event) {
        try {
            listener.consumer.accept(event);
        } catch (ClassCastException e) {
            // Only the lambda's own cast (hidden frame, so the top frame is here) means "not this listener's type".
            StackTraceElement[] trace = e.getStackTrace();
            if (!listener.untyped || trace.length == 0 || !trace[0].getClassName().equals(EventBus.class.getName())) {
                throw e;
            }
            listener.skipped.add(event.getClass());
        }
    }
}
