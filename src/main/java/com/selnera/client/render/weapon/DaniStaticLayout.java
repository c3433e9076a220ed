package com.selnera.client.render.weapon;

import java.util.List;

import net.minecraft.world.item.ItemDisplayContext;

/** Selects the static layout for the requested Dani context. */
public final class DaniStaticLayout {
    public enum Draw {
        CELESTIAL, LUNAR, GUI_CELESTIAL, GUI_LUNAR, THIRD_PERSON_RIGHT_LUNAR, THIRD_PERSON_LEFT_LUNAR
    }

    /**
     * These lists are immutable and shared across calls, so callers must not try to modify a
     * returned layout.
     */
    private static final List<Draw> INVENTORY = List.of(Draw.GUI_CELESTIAL, Draw.GUI_LUNAR);
    /**
     * Both hand layouts hold the same two draws; the order is the only difference, with the
     * holding hand's draw first.
     */
    private static final List<Draw> THIRD_PERSON_RIGHT = List.of(Draw.THIRD_PERSON_RIGHT_LUNAR, Draw.THIRD_PERSON_LEFT_LUNAR);
    private static final List<Draw> THIRD_PERSON_LEFT = List.of(Draw.THIRD_PERSON_LEFT_LUNAR, Draw.THIRD_PERSON_RIGHT_LUNAR);
    private static final List<Draw> LUNAR = List.of(Draw.LUNAR);
    private static final List<Draw> CELESTIAL = List.of(Draw.CELESTIAL);

    private DaniStaticLayout() {}

    /** Returns the layout for a mod table index; index 1 is celestial, anything else lunar. */
    public static List<Draw> forModTable(int index) {
        return index == 1 ? CELESTIAL : LUNAR;
    }

    /** Returns the layout for a vanilla display context. */
    public static List<Draw> forContext(ItemDisplayContext context) {
        if (context == ItemDisplayContext.GUI) return INVENTORY;
        if (context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND) return THIRD_PERSON_RIGHT;
        if (context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND) return THIRD_PERSON_LEFT;
        // Every context not matched above, including null and first-person hands, falls through to
        // celestial; only HEAD picks lunar.
        return context == ItemDisplayContext.HEAD ? LUNAR : CELESTIAL;
    }
}
