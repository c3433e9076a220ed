package com.selnera.integration.recipeviewer;

import net.minecraft.network.chat.Component;

/** The surface a page lays itself out on. Positions are in the layout's own coordinate space. */
public interface PageLayout {

    /** An input slot at the given position. */
    PageSlot input(int x, int y);

    /** An output slot at the given position. */
    PageSlot output(int x, int y);

    /** A catalyst slot at the given position. */
    PageSlot catalyst(int x, int y);

    /** A display slot at the given position. */
    PageSlot display(int x, int y);

    /** An input without a drawn slot; unsupported unless the layout overrides it. */
    default PageSlot lookupInput() {
        throw new UnsupportedOperationException("Layout does not support ingredients without a drawn slot");
    }

    /** As {@link #lookupInput()}, for outputs. */
    default PageSlot lookupOutput() {
        throw new UnsupportedOperationException("Layout does not support ingredients without a drawn slot");
    }

    /** A process arrow at the given position. */
    void arrow(int x, int y);

    /** Free-floating text in the given box. */
    void text(Component text, int x, int y, int width, int height);
}
