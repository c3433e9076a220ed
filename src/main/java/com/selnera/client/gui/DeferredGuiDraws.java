package com.selnera.client.gui;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * GUI graphics that can hold a draw back until the deferred elements (tooltips and the like) have
 * been extracted, so it lands above all of them.
 */
public interface DeferredGuiDraws {

    void hbm$defer(Consumer<GuiGraphicsExtractor> draw);
}
