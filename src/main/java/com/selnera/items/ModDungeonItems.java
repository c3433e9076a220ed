package com.selnera.items;

import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.tool.ItemRebarPlacer;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

/**
 * The rebar placer ({@code hbm:rebar_placer}, consumables tab) and the two
 * {@link GolemComponent}s it uses.
 */
public final class ModDungeonItems {

    private ModDungeonItems() {}

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(ITEMS);

    /** Component {@code hbm:rebar_concrete}, holding an {@link ItemStack}. */
    public static final GolemComponent<ItemStack> REBAR_CONCRETE =
            GolemComponent.itemStack("hbm", "rebar_concrete");
    /** Component {@code hbm:rebar_pos}, holding a {@link BlockPos}. */
    public static final GolemComponent<BlockPos> REBAR_POS =
            GolemComponent.of("hbm", "rebar_pos", BlockPos.CODEC);

    /** The rebar placer tool. */
    public static final RegistryObject<ItemRebarPlacer> rebar_placer =
            REG.item("rebar_placer", ItemRebarPlacer::new, p -> p.stacksTo(1))
                    .transform(Presets.sprite());

    static {
        ModTabs.addTo(HbmTab.CONSUMABLES, rebar_placer);
    }

    /** Forces class load so the static {@code REG} items register. */
    public static void init() {}

}
