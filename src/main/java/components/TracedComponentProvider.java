package components;

import c7.c_2;
import c7.e_2;
import c7.j_2;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class TracedComponentProvider implements j_2 {
    /**
     * Tracer.end sits in finally, so each begin is matched even when creation throws.
     */
    private static Object createTraced(String name, c_2<?> component, e_2 container) {
        try {
            Tracer.begin(name);
            Object result = component.h().create(container);
            return result;
        } finally {
            Tracer.end();
        }
    }

    // Wraps the factory of every named component so that its creation is traced.
    @Override
    public List<c_2<?>> a(ComponentRegistrar registrar) {
        List<c_2<?>> result = new ArrayList<>();

        for (c_2<?> component : registrar.getComponents()) {
            c_2<?> wrapped = component;
            final String name = component.i();
            // Components with a null name are added unchanged, so the result keeps the registrar's
            // order and size.
            if (name != null) {
                wrapped = component.t(container -> TracedComponentProvider.createTraced(name, component, container));
            }

            result.add(wrapped);
        }

        return result;
    }
}
