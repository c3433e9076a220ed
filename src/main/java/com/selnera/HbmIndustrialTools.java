/*
 * Declares and registers seventeen hbm tools: alloy, desh and cobalt sets of axe, pickaxe, shovel,
 * hoe and sword, plus a bismuth axe and pickaxe. Each field calls a helper that queues an item
 * factory on ITEMS with a vanilla tier and fixed damage and speed values. The items are built when
 * the registry event fires, after register attaches ITEMS to the mod event bus. TOOLS lists all of
 * them in declaration order.
 */
package com.selnera;

import java.util.List;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HbmIndustrialTools {
    /**
     * Must stay above the item fields because static initializers run top to bottom, and the
     * helpers would otherwise read a null ITEMS.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");

    /**
     * Damage is added to the tier's bonus over a base of 1, so diamond (bonus 3) with 6.0 gives
     * this axe 10 damage.
     */
    public static final DeferredItem<Item> ALLOY_AXE = axe("alloy_axe", Tiers.DIAMOND, 6.0F);
    public static final DeferredItem<Item> ALLOY_PICKAXE = pickaxe("alloy_pickaxe", Tiers.DIAMOND);
    public static final DeferredItem<Item> ALLOY_SHOVEL = shovel("alloy_shovel", Tiers.DIAMOND);
    public static final DeferredItem<Item> ALLOY_HOE = hoe("alloy_hoe", Tiers.DIAMOND);
    public static final DeferredItem<Item> ALLOY_SWORD = sword("alloy_sword", Tiers.DIAMOND, 4.0F);

    public static final DeferredItem<Item> DESH_AXE = axe("desh_axe", Tiers.DIAMOND, 6.5F);
    public static final DeferredItem<Item> DESH_PICKAXE = pickaxe("desh_pickaxe", Tiers.DIAMOND);
    public static final DeferredItem<Item> DESH_SHOVEL = shovel("desh_shovel", Tiers.DIAMOND);
    public static final DeferredItem<Item> DESH_HOE = hoe("desh_hoe", Tiers.DIAMOND);
    public static final DeferredItem<Item> DESH_SWORD = sword("desh_sword", Tiers.DIAMOND, 4.5F);

    public static final DeferredItem<Item> COBALT_AXE = axe("cobalt_axe", Tiers.IRON, 5.0F);
    public static final DeferredItem<Item> COBALT_PICKAXE = pickaxe("cobalt_pickaxe", Tiers.IRON);
    public static final DeferredItem<Item> COBALT_SHOVEL = shovel("cobalt_shovel", Tiers.IRON);
    public static final DeferredItem<Item> COBALT_HOE = hoe("cobalt_hoe", Tiers.IRON);
    public static final DeferredItem<Item> COBALT_SWORD = sword("cobalt_sword", Tiers.IRON, 3.0F);

    /**
     * Netherite has a bonus of 4, so 24.0 gives this axe 29 damage.
     */
    public static final DeferredItem<Item> BISMUTH_AXE = axe("bismuth_axe", Tiers.NETHERITE, 24.0F);
    public static final DeferredItem<Item> BISMUTH_PICKAXE = pickaxe("bismuth_pickaxe", Tiers.NETHERITE);

    public static final List<DeferredItem<Item>> TOOLS = List.of(
            ALLOY_AXE, ALLOY_PICKAXE, ALLOY_SHOVEL, ALLOY_HOE, ALLOY_SWORD,
            DESH_AXE, DESH_PICKAXE, DESH_SHOVEL, DESH_HOE, DESH_SWORD,
            COBALT_AXE, COBALT_PICKAXE, COBALT_SHOVEL, COBALT_HOE, COBALT_SWORD,
            BISMUTH_AXE, BISMUTH_PICKAXE
    );

    private HbmIndustrialTools() {
    }

    /**
     * The speed value adds to a base of 4 attacks per second, so -3.1 leaves 0.9.
     */
    private static DeferredItem<Item> axe(String id, Tier tier, float attackDamage) {
        return ITEMS.registerItem(id, properties -> new AxeItem(
                tier,
                properties.attributes(AxeItem.createAttributes(tier, attackDamage, -3.1F))
        ));
    }

    private static DeferredItem<Item> pickaxe(String id, Tier tier) {
        return ITEMS.registerItem(id, properties -> new PickaxeItem(
                tier,
                properties.attributes(PickaxeItem.createAttributes(tier, 1.0F, -2.8F))
        ));
    }

    private static DeferredItem<Item> shovel(String id, Tier tier) {
        return ITEMS.registerItem(id, properties -> new ShovelItem(
                tier,
                properties.attributes(ShovelItem.createAttributes(tier, 1.5F, -3.0F))
        ));
    }

    /**
     * Damage -2.0 offsets the tier bonus, giving 2 total on diamond, and speed -1.0 gives 3
     * attacks per second.
     */
    private static DeferredItem<Item> hoe(String id, Tier tier) {
        return ITEMS.registerItem(id, properties -> new HoeItem(
                tier,
                properties.attributes(HoeItem.createAttributes(tier, -2.0F, -1.0F))
        ));
    }

    private static DeferredItem<Item> sword(String id, Tier tier, float attackDamage) {
        return ITEMS.registerItem(id, properties -> new SwordItem(
                tier,
                properties.attributes(SwordItem.createAttributes(tier, attackDamage, -2.4F))
        ));
    }

    /**
     * Must run before the mod bus fires its registration event, or none of the items above get
     * added.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
