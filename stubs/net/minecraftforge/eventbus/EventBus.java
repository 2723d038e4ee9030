// Stand-in for Forge's event bus: hands each posted event to the handlers that take its type.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private final List<Method> handlers = new ArrayList<>();

    /** Registers the static {@code @SubscribeEvent} methods of a class. */
    public void register(Class<?> subscriber) {
        for (Method method : subscriber.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                handlers.add(method);
            }
        }
    }

    public void post(Object event) {
        for (Method handler : handlers) {
            if (handler.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
