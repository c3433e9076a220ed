/*
 * Keeps a static, concurrent map from plushie to renderer figure; register adds each entry once,
 * get looks one up, and all exposes every figure.
 */
package com.selnera.client.render;

import com.selnera.blocks.generic.PlushieBlock;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlushieFigures {
    private static final Map<PlushieBlock.Plushie, PlushieRenderer.Figure> FIGURES = new ConcurrentHashMap<>();

    private PlushieFigures() {}

    public static void register(PlushieBlock.Plushie type, PlushieRenderer.Figure figure) {
        // Any PlushieType is refused, and so is a second figure for a plushie already in the map;
        // both cases throw the same message.
        if (type instanceof PlushieBlock.PlushieType || FIGURES.putIfAbsent(type, figure) != null) {
            throw new IllegalStateException("plushie " + type.id() + " already has a figure");
        }
    }

    static PlushieRenderer.Figure get(PlushieBlock.Plushie type) {
        final PlushieRenderer.Figure figure = FIGURES.get(type);
        // A missing entry throws instead of returning null, so a figure must be registered before
        // lookup.
        if (figure == null) throw new IllegalStateException("plushie " + type.id() + " has no figure");
        return figure;
    }

    static Collection<PlushieRenderer.Figure> all() {
        // This is the map's live values view, so later registrations show up in it.
        return FIGURES.values();
    }
}
