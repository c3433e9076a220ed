package com.selnera.blocks;

import com.selnera.inventory.ModSecurityMenus;
import com.selnera.items.ModSecurityItems;
import com.selnera.items.tool.ItemCounterfeitKeys;
import com.selnera.items.tool.ItemLock;
import com.selnera.sound.ModSecuritySounds;
import com.selnera.tileentity.ModSecurityBlockEntities;
import com.selnera.tileentity.machine.TileEntityLockableBase;

import dev.golem.core.data.GolemComponent;

/**
 * Root of the security content: sounds, blocks, items, block entities and menus, plus the
 * lock-tool predicate used by lockable block entities.
 */
public final class ModSecurityContent {

    private ModSecurityContent() {
    }

    /** The pin value stored on a key stack. */
    public static final GolemComponent<Integer> KEY_PINS = GolemComponent.integer("hbm", "key_pins");

    /**
     * Order matters: the predicate is set before any registration, and sounds, blocks and items
     * come before block entities and menus that refer to them.
     */
    public static void init() {
        // Locks and counterfeit keys count as lock tools for lockable block entities.
        TileEntityLockableBase.LOCK_TOOLS = stack -> stack.getItem() instanceof ItemLock || stack.getItem() instanceof ItemCounterfeitKeys;

        // Sounds register first so blocks and items built later can refer to them.
        ModSecuritySounds.init();
        ModSecurityBlocks.init();
        ModSecurityItems.init();
        ModSecurityBlockEntities.init();
        ModSecurityMenus.init();
    }
}
