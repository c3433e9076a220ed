/*
 * Declares a hook that lets a menu add tooltip lines for machine upgrade items.
 */
package com.selnera.inventory.container;

import com.selnera.items.machine.upgrade.MachineUpgradeItem;

import java.util.List;

import net.minecraft.network.chat.Component;

public interface UpgradeTooltipMenu {

    /**
     * Being void, implementations report output only by appending to the given tooltip list.
     */
    void appendUpgradeTooltip(MachineUpgradeItem item, List<Component> tooltip);
}
