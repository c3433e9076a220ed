package com.selnera.client.render;

import net.minecraft.client.renderer.entity.state.ZombieRenderState;

/**
 * Zombie render state that also carries the undead soldier variant.
 */
public final class UndeadSoldierRenderState extends ZombieRenderState {
    /**
     * Variant is copied onto the render state so the renderer does not read the entity.
     */
    public byte soldierType;
}
