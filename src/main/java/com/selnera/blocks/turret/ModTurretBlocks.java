/*
 * Registers turret blocks and their block items under "hbm" through one Reg helper that writes to
 * both deferred registers. Turrets take hardness, sound and occlusion settings from
 * turretProperties, plus a render and loot preset and pickaxe and iron-tool tags. Static fields
 * initialize in textual order, so the registers and REG must come before the block fields that use
 * them. The static block that adds block items runs only after every block field is set. init()
 * has no body; calling it loads the class, which runs these initializers.
 */
package com.selnera.blocks.turret;

import com.selnera.blocks.multiblock.BlockMultiblockCell;
import com.selnera.creativetabs.HbmTab;
import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.dejson.Variants;
import dev.golem.core.registry.BlockTag;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Loot;
import dev.golem.core.registry.Preset;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class ModTurretBlocks {

	public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("hbm");
    public static final DeferredRegister.Items ITEMS  = DeferredRegister.createItems("hbm");

    /**
     * Pairs the block and item registers, so REG.block and REG.blockItem write to the two
     * registers declared above.
     */
    private static final Reg REG = Reg.of(BLOCKS, ITEMS);

    /** Facing-keyed turret render+loot preset, consumed via `.transform(TURRET)`. */
    private static final Preset TURRET = Presets.rendered(Variants.uniform("facing", "north", "east", "south", "west"))
            .and(h -> h.loot(Loot.self()));

	private ModTurretBlocks() { }

    /**
     * Built from rigid cell properties instead of turretProperties, but it uses the same strength
     * and is likewise non-suffocating and non-view-blocking. It drops nothing and gets no block
     * item from the static block below.
     */
    public static final RegistryObject<BlockTurretPad> turret_pad = REG.block("turret_pad",
            BlockTurretPad::new,
            p -> BlockMultiblockCell.rigid(p)
                    .strength(5.0f, 100.0f)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops()
                    .noOcclusion().isSuffocating((s, g, pos) -> false).isViewBlocking((s, g, pos) -> false))
            .transform(Presets.rendered(Variants.simple()))
            .loot(Loot.nothing())
            .tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);

    /**
     * Same as the pad but without the suffocation and view-blocking overrides, so those keep their
     * default behavior; it also has no block item from the static block.
     */
    public static final RegistryObject<BlockTurretEmplacement> turret_emplacement = REG.block("turret_emplacement",
            BlockTurretEmplacement::new,
            p -> BlockMultiblockCell.rigid(p)
                    .strength(5.0f, 100.0f)
                    .sound(SoundType.METAL)
                    .requiresCorrectToolForDrops()
                    .noOcclusion())
            .transform(Presets.rendered(Variants.simple()))
            .loot(Loot.nothing())
            .tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);

    /**
     * Explosion resistance 6; the TURRET preset supplies the four facing variants and a self-drop
     * loot table.
     */
    public static final RegistryObject<TurretChekhovBlock> turret_chekhov = REG.block("turret_chekhov",
            TurretChekhovBlock::new, p -> turretProperties(p, 6.0f))
            .transform(TURRET).tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Registers the block item for b through REG and puts it on the WEAPONS creative tab.
     */
    private static void blockItem(String base, RegistryObject<? extends Block> b) {
        REG.blockItem(b).tab(HbmTab.WEAPONS);
    }

    public static final RegistryObject<TurretFriendlyBlock> turret_friendly = REG.block("turret_friendly",
            TurretFriendlyBlock::new, p -> turretProperties(p, 6.0f))
            .transform(TURRET).tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);

    /**
     * The sentry has a single non-facing variant and sets its self-drop explicitly; its damaged
     * form below drops nothing.
     */
    public static final RegistryObject<TurretSentry> turret_sentry = REG.block("turret_sentry",
            TurretSentry::new, p -> turretProperties(p, 3.0f))
            .transform(Presets.rendered(Variants.simple())).loot(Loot.self()).tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);
    public static final RegistryObject<TurretSentryDamaged> turret_sentry_damaged = REG.block("turret_sentry_damaged",
            TurretSentryDamaged::new, p -> turretProperties(p, 3.0f))
            .transform(Presets.rendered(Variants.simple())).loot(Loot.nothing()).tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);

    public static final RegistryObject<TurretHoward> turret_howard = REG.block("turret_howard",
            TurretHoward::new, p -> turretProperties(p, 36.0f))
            .transform(TURRET).tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);
    /**
     * Uses the same four facing variants as TURRET but drops nothing, and its resistance of 360 is
     * ten times that of the intact Howard.
     */
    public static final RegistryObject<TurretHowardDamaged> turret_howard_damaged = REG.block("turret_howard_damaged",
            TurretHowardDamaged::new, p -> turretProperties(p, 360.0f))
            .transform(Presets.rendered(Variants.uniform("facing", "north", "east", "south", "west")))
            .loot(Loot.nothing()).tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);

    public static final RegistryObject<TurretTauon> turret_tauon = REG.block("turret_tauon",
            TurretTauon::new, p -> turretProperties(p, 36.0f))
            .transform(TURRET).tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);

    public static final RegistryObject<TurretMaxwellBlock> turret_maxwell = REG.block("turret_maxwell",
            TurretMaxwellBlock::new, p -> turretProperties(p, 36.0f))
            .transform(TURRET).tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);

    public static final RegistryObject<TurretJeremyBlock> turret_jeremy = REG.block("turret_jeremy",
            TurretJeremyBlock::new, p -> turretProperties(p, 360.0f))
            .transform(TURRET).tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);

    public static final RegistryObject<TurretRichardBlock> turret_richard = REG.block("turret_richard",
            TurretRichardBlock::new, p -> turretProperties(p, 360.0f))
            .transform(TURRET).tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);

    public static final RegistryObject<TurretFritzBlock> turret_fritz = REG.block("turret_fritz",
            TurretFritzBlock::new, p -> turretProperties(p, 6.0f))
            .transform(TURRET).tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);

    public static final RegistryObject<TurretHIMARS> turret_himars = REG.block("turret_himars",
            TurretHIMARS::new, p -> turretProperties(p, 360.0f))
            .transform(TURRET).tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);

    public static final RegistryObject<TurretArtyBlock> turret_arty = REG.block("turret_arty",
            TurretArtyBlock::new, p -> turretProperties(p, 360.0f))
            .transform(TURRET).tag(BlockTag.PICKAXE).tag(BlockTag.NEEDS_IRON_TOOL);

    /**
     * Hardness is fixed at 5.0 for every turret that uses this method; only explosion resistance
     * varies, for example 6 for Chekhov and 360 for Jeremy.
     */
    private static BlockBehaviour.Properties turretProperties(BlockBehaviour.Properties p, float explosionResistance) {
        return p.strength(5.0f, explosionResistance)
                .sound(SoundType.METAL)
                .requiresCorrectToolForDrops()
                .noOcclusion().isSuffocating((s, g, pos) -> false).isViewBlocking((s, g, pos) -> false);
    }

    static {
        // Runs after every block field above is assigned, so each RegistryObject passed here is
        // already set; moving this block above those fields would pass nulls.
        blockItem("turret_chekhov", turret_chekhov);
        blockItem("turret_friendly", turret_friendly);
        blockItem("turret_sentry", turret_sentry);
        blockItem("turret_sentry_damaged", turret_sentry_damaged);
        blockItem("turret_howard", turret_howard);
        blockItem("turret_howard_damaged", turret_howard_damaged);
        blockItem("turret_tauon", turret_tauon);
        blockItem("turret_maxwell", turret_maxwell);
        blockItem("turret_jeremy", turret_jeremy);
        blockItem("turret_richard", turret_richard);
        blockItem("turret_fritz", turret_fritz);
        blockItem("turret_himars", turret_himars);
        blockItem("turret_arty", turret_arty);
    }

    /**
     * Referencing this method forces the class to load and run the registrations above.
     */
    public static void init() { }
}
