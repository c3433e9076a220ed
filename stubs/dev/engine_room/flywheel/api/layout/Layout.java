// Stand-in for Flywheel: dev.engine_room.flywheel.api.layout.Layout, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.layout;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The named elements of an instance's data, in order, with their byte offsets. */
public final class Layout {
    private final List<Element> elements;
    private final Map<String, Element> byName;
    private final int byteSize;

    Layout(List<Element> elements) {
        this.elements = List.copyOf(elements);
        Map<String, Element> map = new LinkedHashMap<>();
        int end = 0;
        for (Element element : this.elements) {
            map.put(element.name(), element);
            end = element.byteOffset() + ((element.byteSize() + 3) & ~3);
        }
        this.byName = Collections.unmodifiableMap(map);
        this.byteSize = end;
    }

    public List<Element> elements() {
        return elements;
    }

    public Map<String, Element> asMap() {
        return byName;
    }

    public int byteSize() {
        return byteSize;
    }

    public record Element(String name, ValueRepr repr, int components, int byteOffset, int byteSize) {
    }
}
