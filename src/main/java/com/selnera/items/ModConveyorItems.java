package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.items.machine.upgrade.MachineUpgradeItem;
import com.selnera.items.machine.upgrade.UpgradeType;
import com.selnera.items.tool.ItemConveyorWand;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.item.ItemStack;

/**
 * Conveyor wands and the ejector/stack upgrade items, with the tier, delay and
 * stack-amount lookups for those upgrades. Each wand shares its belt block's model.
 */
public final class ModConveyorItems {

    private ModConveyorItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    private static RegistryObject<ItemConveyorWand> wand(ItemConveyorWand.ConveyorType type) {
        // Only REGULAR maps to plain "conveyor"; the other types use "conveyor_<id>". A wand's
        // model must match its belt block's model path.
        String belt = type == ItemConveyorWand.ConveyorType.REGULAR ? "conveyor" : "conveyor_" + type.id;
        return REG.item("conveyor_wand_" + type.id, p -> new ItemConveyorWand(p, type))
                .transform(Presets.shares("hbm:block/" + belt))
                .tab(HbmTab.MACHINES);
    }

    public static final RegistryObject<ItemConveyorWand> CONVEYOR_WAND_REGULAR = wand(ItemConveyorWand.ConveyorType.REGULAR);
    public static final RegistryObject<ItemConveyorWand> CONVEYOR_WAND_EXPRESS = wand(ItemConveyorWand.ConveyorType.EXPRESS);
    public static final RegistryObject<ItemConveyorWand> CONVEYOR_WAND_DOUBLE = wand(ItemConveyorWand.ConveyorType.DOUBLE);
    public static final RegistryObject<ItemConveyorWand> CONVEYOR_WAND_TRIPLE = wand(ItemConveyorWand.ConveyorType.TRIPLE);

    private static RegistryObject<MachineUpgradeItem> upgrade(String name, int tier) {
        // All upgrades are SPECIAL type with stack size 1. Only the tier number tells items apart
        // inside the MachineUpgradeItem.
        return REG.item(name,
                        p -> new MachineUpgradeItem(p, UpgradeType.SPECIAL, tier),
                        p -> p.stacksTo(1))
                .transform(Presets.sprite())
                .tab(HbmTab.CONTROL);
    }

    /**
     * Ejector and stack upgrades with the same tier are separate items. ejectorTier and stackTier
     * compare by identity, so one never counts as the other.
     */
    public static final RegistryObject<MachineUpgradeItem> UPGRADE_EJECTOR_1 = upgrade("upgrade_ejector_1", 1);
    public static final RegistryObject<MachineUpgradeItem> UPGRADE_EJECTOR_2 = upgrade("upgrade_ejector_2", 2);
    public static final RegistryObject<MachineUpgradeItem> UPGRADE_EJECTOR_3 = upgrade("upgrade_ejector_3", 3);

    public static final RegistryObject<MachineUpgradeItem> UPGRADE_STACK_1 = upgrade("upgrade_stack_1", 1);
    public static final RegistryObject<MachineUpgradeItem> UPGRADE_STACK_2 = upgrade("upgrade_stack_2", 2);
    public static final RegistryObject<MachineUpgradeItem> UPGRADE_STACK_3 = upgrade("upgrade_stack_3", 3);

    /** A stack of the wand for {@code type}; the regular wand by default. */
    public static ItemStack wand(ItemConveyorWand.ConveyorType type, int count) {
        // Any type other than the three named ones falls back to the regular wand.
        return switch (type) {
            case EXPRESS -> new ItemStack(CONVEYOR_WAND_EXPRESS.get(), count);
            case DOUBLE -> new ItemStack(CONVEYOR_WAND_DOUBLE.get(), count);
            case TRIPLE -> new ItemStack(CONVEYOR_WAND_TRIPLE.get(), count);
            default -> new ItemStack(CONVEYOR_WAND_REGULAR.get(), count);
        };
    }

    /** The ejector tier of {@code upgrade}: 1–3, 0 = none. */
    public static int ejectorTier(ItemStack upgrade) {
        // This empty check returns before getItem() is reached; a stack of any non-ejector item
        // also gives 0.
        if (upgrade.isEmpty()) return 0;
        if (upgrade.getItem() == UPGRADE_EJECTOR_1.get()) return 1;
        if (upgrade.getItem() == UPGRADE_EJECTOR_2.get()) return 2;
        if (upgrade.getItem() == UPGRADE_EJECTOR_3.get()) return 3;
        return 0;
    }

    /** The stack tier of {@code upgrade}: 1–3, 0 = none. */
    public static int stackTier(ItemStack upgrade) {
        if (upgrade.isEmpty()) return 0;
        if (upgrade.getItem() == UPGRADE_STACK_1.get()) return 1;
        if (upgrade.getItem() == UPGRADE_STACK_2.get()) return 2;
        if (upgrade.getItem() == UPGRADE_STACK_3.get()) return 3;
        return 0;
    }

    /** The eject delay for {@code upgrade}; 20 without an ejector upgrade. */
    public static int ejectorDelay(ItemStack upgrade) {
        return switch (ejectorTier(upgrade)) {
            // The delay is a share of the default 20: 10/20 = 50%, 5/20 = 25%, 2/20 = 10%.
            case 1 -> 10;  // 50%
            case 2 -> 5;   // 25%
            case 3 -> 2;   // 10%
            default -> 20;
        };
    }

    /** The stack amount for {@code upgrade}: 1/4/16/64. */
    public static int stackAmount(ItemStack upgrade) {
        // Each tier multiplies the previous amount by 4: 1, 4, 16, 64. Without a stack upgrade,
        // one item moves at a time.
        return switch (stackTier(upgrade)) {
            case 1 -> 4;
            case 2 -> 16;
            case 3 -> 64;
            default -> 1;
        };
    }

    /** Forces class load so the static {@code REG} items register. */
    public static void init() {}

}
