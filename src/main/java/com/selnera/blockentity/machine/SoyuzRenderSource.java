package com.selnera.blockentity.machine;

import net.minecraft.core.BlockPos;

/** Something that draws the Soyuz on its launchpad: the pose, skin and status to draw it in. */
public interface SoyuzRenderSource {

    /** The launchpad core the rocket stands on. */
    BlockPos renderCorePos();

    /** Pose value {@code index}, between the last tick and this one. */
    float renderPosition(int index, float partialTick);

    int renderSkin();

    LaunchpadSoyuzBlockEntity.SoyuzStatus renderStatus();

    /** Whether this source is the one that draws the rocket now. */
    boolean renderSelected();
}
