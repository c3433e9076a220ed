package com.selnera.client.render.armor;

import dev.golem.core.render.HumanoidPose;
import dev.golem.core.world.ArmorSlot;

/** The render-state a declarative armor model is replayed against: the slot being drawn and the wearer's pose.
 * Mutable and reused every frame. */
public final class ArmorPose {
    /**
     * Overwritten before every replay, so each value is valid only during a single submit call.
     */
    public ArmorSlot slot;
    public HumanoidPose wearer;
}
