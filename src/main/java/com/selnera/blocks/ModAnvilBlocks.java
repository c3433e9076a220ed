/*
 * Declares the anvil blocks as static fields, each built through the anvil helper, which registers
 * the block and a matching ItemBlockAnvil under one id, puts the item in the machines tab and
 * appends the block to ANVILS. Every field then applies the same chain: a rendered preset with a
 * four-value facing variant, a self-drop loot entry and the pickaxe tag. Everything runs in static
 * initializers, so BLOCKS, ITEMS, REG and ANVILS must be set before the first anvil field.
 */
package com.selnera.blocks;

import com.selnera.blocks.machine.NTMAnvil;
import com.selnera.creativetabs.HbmTab;
import com.selnera.creativetabs.ModTabs;
import com.selnera.items.block.ItemBlockAnvil;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Registrar;
import dev.golem.core.registry.RegistryObject;
import dev.golem.core.world.Compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.SoundType;

/**
 * Anvil blocks of every tier, each with a four-way facing state.
 */
public final class ModAnvilBlocks {

    /**
     * Only static members; the private constructor keeps the class from being instantiated.
     */
    private ModAnvilBlocks() {}

    /**
     * Block and item registers share the "hbm" namespace, and REG wraps both so one id yields a
     * block and its item.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hbm");
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /**
     * Filled by anvil() as each field below initializes, so after class init it holds the twelve
     * anvils in declaration order, iron first and murky last. It must stay declared above them:
     * static fields initialize in textual order, and a later declaration would still be null when
     * anvil() calls add.
     */
    public static final List<RegistryObject<NTMAnvil>> ANVILS = new ArrayList<>();

    /**
     * The second argument goes to the NTMAnvil constructor as its level; levels repeat, as with
     * iron and lead at 1 or the three anvils at 5.
     */
    public static final RegistryObject<NTMAnvil> anvil_iron =
            anvil("anvil_iron", 1)
                    .transform(Presets.rendered(Variants.uniform("facing", new String[]{"north", "east", "south", "west"})))
                    .loot(Loot.self()).tag(BlockTag.PICKAXE);

    public static final RegistryObject<NTMAnvil> anvil_lead =
            anvil("anvil_lead", 1)
                    .transform(Presets.rendered(Variants.uniform("facing", new String[]{"north", "east", "south", "west"})))
                    .loot(Loot.self()).tag(BlockTag.PICKAXE);

    public static final RegistryObject<NTMAnvil> anvil_steel =
            anvil("anvil_steel", 2)
                    .transform(Presets.rendered(Variants.uniform("facing", new String[]{"north", "east", "south", "west"})))
                    .loot(Loot.self()).tag(BlockTag.PICKAXE);

    public static final RegistryObject<NTMAnvil> anvil_desh =
            anvil("anvil_desh", 3)
                    .transform(Presets.rendered(Variants.uniform("facing", new String[]{"north", "east", "south", "west"})))
                    .loot(Loot.self()).tag(BlockTag.PICKAXE);

    public static final RegistryObject<NTMAnvil> anvil_ferrouranium =
            anvil("anvil_ferrouranium", 4)
                    .transform(Presets.rendered(Variants.uniform("facing", new String[]{"north", "east", "south", "west"})))
                    .loot(Loot.self()).tag(BlockTag.PICKAXE);

    public static final RegistryObject<NTMAnvil> anvil_saturnite =
            anvil("anvil_saturnite", 5)
                    .transform(Presets.rendered(Variants.uniform("facing", new String[]{"north", "east", "south", "west"})))
                    .loot(Loot.self()).tag(BlockTag.PICKAXE);

    public static final RegistryObject<NTMAnvil> anvil_bismuth_bronze =
            anvil("anvil_bismuth_bronze", 5)
                    .transform(Presets.rendered(Variants.uniform("facing", new String[]{"north", "east", "south", "west"})))
                    .loot(Loot.self()).tag(BlockTag.PICKAXE);

    public static final RegistryObject<NTMAnvil> anvil_arsenic_bronze =
            anvil("anvil_arsenic_bronze", 5)
                    .transform(Presets.rendered(Variants.uniform("facing", new String[]{"north", "east", "south", "west"})))
                    .loot(Loot.self()).tag(BlockTag.PICKAXE);

    public static final RegistryObject<NTMAnvil> anvil_schrabidate =
            anvil("anvil_schrabidate", 6)
                    .transform(Presets.rendered(Variants.uniform("facing", new String[]{"north", "east", "south", "west"})))
                    .loot(Loot.self()).tag(BlockTag.PICKAXE);

    public static final RegistryObject<NTMAnvil> anvil_dnt =
            anvil("anvil_dnt", 7)
                    .transform(Presets.rendered(Variants.uniform("facing", new String[]{"north", "east", "south", "west"})))
                    .loot(Loot.self()).tag(BlockTag.PICKAXE);

    public static final RegistryObject<NTMAnvil> anvil_osmiridium =
            anvil("anvil_osmiridium", 8)
                    .transform(Presets.rendered(Variants.uniform("facing", new String[]{"north", "east", "south", "west"})))
                    .loot(Loot.self()).tag(BlockTag.PICKAXE);

    public static final RegistryObject<NTMAnvil> anvil_murky =
            anvil("anvil_murky", 1916169)
                    .transform(Presets.rendered(Variants.uniform("facing", new String[]{"north", "east", "south", "west"})))
                    .loot(Loot.self()).tag(BlockTag.PICKAXE);

    /**
     * Registers an anvil of the given tier together with its {@link ItemBlockAnvil},
     * adds the item to the machines tab and records the block in {@link #ANVILS}.
     */
    private static Registrar.Handle<NTMAnvil> anvil(final String id, final int level) {
        // The properties set hardness 5 and blast resistance 100, the anvil sound and no
        // occlusion, and require the correct tool for drops; the factory lambda captures the
        // level.
        var block = REG.block(id,
                p -> new NTMAnvil(p, level),
                p -> p.requiresCorrectToolForDrops().strength(5F, 100F).sound(SoundType.ANVIL).noOcclusion());
        // block.get() sits inside the item factory, so the block is resolved only when that
        // factory runs, not at this call.
        final var item = REG.item(id,
                p -> new ItemBlockAnvil(block.get(), p),
                p -> Compat.blockDescription(p));
        ModTabs.addTo(HbmTab.MACHINES, item);
        // Reached only if both registrations above return without throwing, so a failing id never
        // lands in ANVILS.
        ANVILS.add(block);
        return block;
    }

    /**
     * Repeated calls are harmless, since a class's static initializers run at most once.
     */
    public static void init() {
        // Touch point: referencing this class initializes the registries above.
    }
}
