package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;

/**
 * What a structure preview draws: the pattern cells that have <em>not</em> been satisfied
 * yet ({@link StructPreviewRenderer}). The list is re-derived on every extract.
 */
public class StructPreviewRenderState extends CompatRenderState {

    /** One unfinished cell: its offset plus the texture for the cube's caps and sides. */
    public record Ghost(BlockPos offset, Identifier top, Identifier side) {
    }

    /**
     * Cleared and refilled on each extract, so it only ever holds the current frame's unbuilt
     * cells.
     */
    public final List<Ghost> missing = new ArrayList<>();
}
