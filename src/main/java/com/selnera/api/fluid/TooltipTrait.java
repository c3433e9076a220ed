package com.selnera.api.fluid;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Tooltip hooks a fluid trait may override; both default to adding no lines.
 */
public interface TooltipTrait {

    /** Visible tooltip info lines. Default: nothing. */
    default void addInfo(List<Component> info) { }

    /** Hidden tooltip info lines. Default: nothing. */
    default void addInfoHidden(List<Component> info) { }
}
