/*
 * Machine upgrade item carrying an UpgradeType and tier, which other code reads from stacks
 * through the static helpers. The second constructor instead makes a SPECIAL upgrade at tier 0
 * whose only extra behaviour is printing its fixed description lines in the tooltip.
 */
package com.selnera.items.machine.upgrade;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class MachineUpgradeItem extends Item {

    public final UpgradeType type;
    public final int tier;
    /**
     * Null for typed upgrades, so they add nothing to the tooltip; only the SPECIAL constructor
     * sets it.
     */
    private final Component[] description;

    public MachineUpgradeItem(Properties props, UpgradeType type, int tier) {
        super(props);

        this.type = type;
        this.tier = tier;
        description = null;
    }

    public MachineUpgradeItem(Properties props, Component... description) {
        super(props);

        type = UpgradeType.SPECIAL;
        tier = 0;
        this.description = description;
    }

    public static boolean isUpgrade(ItemStack stack) {
        return stack.getItem() instanceof MachineUpgradeItem;
    }

    public static int getLevel(ItemStack stack, UpgradeType upgradeType) {
        // Yields 0 both for stacks that are not upgrades and for upgrades of another type, e.g. a
        // tier 2 SPEED item asked for POWER gives 0, so callers can query any slot without
        // checking first.
        return stack.getItem() instanceof MachineUpgradeItem upgrade && upgrade.type == upgradeType ? upgrade.tier : 0;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        if (description != null) {
            for (Component line : description) {
                tooltip.accept(line);
            }
        }
    }
}
