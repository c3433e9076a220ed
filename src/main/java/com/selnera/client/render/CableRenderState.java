package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

import java.util.Set;

/** One cable: the names of its parts to draw. */
public class CableRenderState extends CompatRenderState {
    /**
     * Empty by default, so a state that was never filled draws no parts.
     */
    public Set<String> parts = Set.of();
}
