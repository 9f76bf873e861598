/*
 * Rewrites a registrar's component list so each component with a name gets its factory wrapped.
 * The wrapper opens a Tracer section labelled with that name, runs the original factory against
 * the container, and closes the section in finally. Components whose name is null pass through
 * unchanged, and the output keeps the registrar's order.
 */
package components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class TracedComponentProvider implements ComponentRegistrarProcessor {
    private static Object createTraced(String name, Component<?> component, ComponentContainer container) {
        try {
            Tracer.begin(name);
            return component.getFactory().create(container);
        } finally {
            Tracer.end();
        }
    }

    // Wraps the factory of every named component so that its creation is traced.
    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        List<Component<?>> result = new ArrayList<>();

        for (Component<?> component : registrar.getComponents()) {
            Component<?> wrapped = component;
            // The name is held in a final local so the lambda can capture it. The lambda captures
            // the original component, so the factory it calls is the unwrapped one and no wrapping
            // nests.
            final String name = component.getName();
            if (name != null) {
                wrapped = ((Component<Object>) component).withFactory(container -> TracedComponentProvider.createTraced(name, component, container));
            }

            result.add(wrapped);
        }

        return result;
    }
}
