/*
 * Registers the reactor loop sound event under hbm and exposes init, which initializes the PWR
 * block, item, block entity and menu classes in that order.
 */
package com.selnera.blocks;

import com.selnera.inventory.ModPwrMenus;
import com.selnera.items.ModPwrItems;
import com.selnera.registration.Reg;
import com.selnera.tileentity.ModPwrBlockEntities;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/**
 * Entrypoint for the PWR content: blocks, items, block entities and menus, plus the reactor loop sound.
 */
public final class ModPwrContent {

    private ModPwrContent() {}

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "hbm");
    private static final Reg REG = Reg.of(SOUNDS);
    public static final RegistryObject<SoundEvent> REACTOR_LOOP = REG.sound("block.reactor_loop");

    /**
     * The sound is registered when this class initializes, before the body of init runs. Each call
     * then triggers the static registrations of its own class.
     */
    public static void init() {
        ModPwrBlocks.init();
        ModPwrItems.init();
        ModPwrBlockEntities.init();
        ModPwrMenus.init();
    }
}
