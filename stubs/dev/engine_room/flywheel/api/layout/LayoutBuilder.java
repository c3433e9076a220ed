// Stand-in for Flywheel: dev.engine_room.flywheel.api.layout.LayoutBuilder, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.layout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Builds a {@link Layout}; each element starts at the next 4-byte boundary after the one before. */
public final class LayoutBuilder {
    private final List<Layout.Element> elements = new ArrayList<>();
    private final Set<String> names = new HashSet<>();
    private int offset;

    private LayoutBuilder() {
    }

    public static LayoutBuilder create() {
        return new LayoutBuilder();
    }

    public LayoutBuilder scalar(String name, ValueRepr repr) {
        return add(name, repr, 1);
    }

    public LayoutBuilder vector(String name, ValueRepr repr, int size) {
        return add(name, repr, size);
    }

    /** A square matrix of size by size components. */
    public LayoutBuilder matrix(String name, FloatRepr repr, int size) {
        return add(name, repr, size * size);
    }

    public LayoutBuilder scalarArray(String name, ValueRepr repr, int length) {
        return add(name, repr, length);
    }

    public LayoutBuilder vectorArray(String name, ValueRepr repr, int size, int length) {
        return add(name, repr, size * length);
    }

    public Layout build() {
        return new Layout(elements);
    }

    private LayoutBuilder add(String name, ValueRepr repr, int components) {
        if (!names.add(name)) throw new IllegalArgumentException("duplicate layout element " + name);
        if (components < 1) throw new IllegalArgumentException("layout element " + name + " has no components");
        int size = repr.byteSize() * components;
        elements.add(new Layout.Element(name, repr, components, offset, size));
        offset += (size + 3) & ~3;
        return this;
    }
}
