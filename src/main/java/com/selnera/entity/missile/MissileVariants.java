/*
 * Builds the fixed catalogue of missile variants as public static constants, each pairing an
 * entity type supplier, a source name string, an item, an airframe, a rare drop supplier and a
 * payload composed from MissilePayload records. Variants of a tier share one Airframe instance.
 * Debris lists and rare drops are wrapped in Guava memoizing suppliers, so the referenced items
 * are looked up on first request and not while the class initialises, and every later request gets
 * the very same objects. Builder calls such as radar, airburst and stealthy return modified
 * copies, so each constant is the final result of its chain.
 */
package com.selnera.entity.missile;

import com.google.common.base.Suppliers;
import com.selnera.api.entity.RadarTargetType;
import com.selnera.entity.ModEntities;
import com.selnera.inventory.material.Material;
import com.selnera.inventory.material.MaterialShape;
import com.selnera.inventory.material.Materials;
import com.selnera.items.ModItems;
import com.selnera.items.ItemEnums.EnumAshType;
import com.selnera.items.MaterialShapeRoster;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Every missile that flies, as data.
 *
 * <p>Each entry names its entity, source name, item, airframe, rare drop, payload and,
 * where it has one, its radar blip.
 */
public final class MissileVariants {
    /**
     * Holds only constants; the private constructor prevents instantiation.
     */
    private MissileVariants() {}

    // Airframes are shared between the variants of a tier, so they are built once.

    private static final MissileVariant.Airframe TIER1 = new MissileVariant.Airframe(
            0.5f, PlumeLayout.SINGLE,
            debris(() -> List.of(plate(Materials.TITANIUM, 4), new ItemStack(ModItems.THRUSTER_SMALL.get()))));

    /**
     * Twice the tier 1 contrail scale, still with a single plume.
     */
    private static final MissileVariant.Airframe TIER2 = new MissileVariant.Airframe(
            1.0f, PlumeLayout.SINGLE,
            debris(() -> List.of(
                    plate(Materials.STEEL, 10), plate(Materials.TITANIUM, 6), new ItemStack(ModItems.THRUSTER_MEDIUM.get())
            )));

    /**
     * Switches to the CROSS plume layout and to a large thruster in its debris.
     */
    private static final MissileVariant.Airframe TIER3 = new MissileVariant.Airframe(
            1.0f, PlumeLayout.CROSS,
            debris(() -> List.of(
                    plate(Materials.STEEL, 16), plate(Materials.TITANIUM, 10), new ItemStack(ModItems.THRUSTER_LARGE.get())
            )));

    /**
     * TRIO plumes, and the only tier frame whose debris includes aluminium plates.
     */
    private static final MissileVariant.Airframe TIER4 = new MissileVariant.Airframe(
            1.0f, PlumeLayout.TRIO,
            debris(() -> List.of(
                    plate(Materials.TITANIUM, 16), plate(Materials.STEEL, 20), plate(Materials.ALUMINUM, 12),
                    new ItemStack(ModItems.THRUSTER_LARGE.get())
            )));

    /** Leaves no debris. */
    private static final MissileVariant.Airframe DOOMSDAY_FRAME = new MissileVariant.Airframe(
            1.0f, PlumeLayout.TRIO, List::of);

    /**
     * Leaves only steel bolts.
     */
    private static final MissileVariant.Airframe STEALTH_FRAME = new MissileVariant.Airframe(
            1.0f, PlumeLayout.SINGLE,
            debris(() -> List.of(new ItemStack(MaterialShapeRoster.require(MaterialShape.BOLT, Materials.STEEL), 4))));

    /**
     * Besides steel plates, its debris holds two medium thrusters, a canister and two vanilla
     * glass panes.
     */
    private static final MissileVariant.Airframe SHUTTLE_FRAME = new MissileVariant.Airframe(
            1.0f, PlumeLayout.SINGLE,
            debris(() -> List.of(
                    plate(Materials.STEEL, 8), new ItemStack(ModItems.THRUSTER_MEDIUM.get(), 2),
                    new ItemStack(ModItems.CANISTER.get()), new ItemStack(Items.GLASS_PANE, 2)
            )));

    // No rare drop.
    private static final Supplier<ItemStack> NO_RARE = () -> ItemStack.EMPTY;

    /**
     * The item supplier resolves once, and the same one-item ItemStack is returned on every later
     * call, so a change to that stack is seen by every later caller.
     */
    private static Supplier<ItemStack> rare(Supplier<? extends Item> item) {
        return Suppliers.memoize(() -> new ItemStack(item.get()));
    }

    /**
     * parts runs only once, and the list it built is returned from then on; the List.of lists used
     * here are unmodifiable.
     */
    private static Supplier<List<ItemStack>> debris(Supplier<List<ItemStack>> parts) {
        return Suppliers.memoize(parts::get);
    }

    /**
     * ModItems.plate picks the plate item for the material and count sets the stack size, e.g.
     * plate(Materials.STEEL, 10) is ten steel plates.
     */
    private static ItemStack plate(Material material, int count) {
        return new ItemStack(ModItems.plate(material), count);
    }

    // Tier 1.

    public static final MissileVariant GENERIC = new MissileVariant(
            () -> ModEntities.MISSILE_GENERIC.get(), "EntityMissileGeneric", ModItems.MISSILE_GENERIC,
            TIER1, rare(ModItems.WARHEAD_GENERIC_SMALL),
            new MissilePayload.HighExplosive(15.0f, 24, false, MissilePayload.Smoke.SMALL));

    /**
     * Same as GENERIC apart from the incendiary flag, which adds the fire mutator to the blast's
     * block processing.
     */
    public static final MissileVariant INCENDIARY = new MissileVariant(
            () -> ModEntities.MISSILE_INCENDIARY.get(), "EntityMissileIncendiary", ModItems.MISSILE_INCENDIARY,
            TIER1, rare(ModItems.WARHEAD_INCENDIARY_SMALL),
            new MissilePayload.HighExplosive(15.0f, 24, true, MissilePayload.Smoke.SMALL));

    /** Shows on radar as a tier 4 missile. */
    public static final MissileVariant DECOY = new MissileVariant(
            () -> ModEntities.MISSILE_DECOY.get(), "EntityMissileDecoy", ModItems.MISSILE_DECOY,
            TIER1, rare(() -> ModItems.ingot(Materials.STEEL)),
            new MissilePayload.Detonation(4.0f, false))
            .radar("radar.target.tier4", RadarTargetType.TIER4);

    /**
     * Fires 15 stacked strength-5 blasts downward from the impact point, with 5 as the size of its
     * smoke, shrapnel and rubble.
     */
    public static final MissileVariant BUSTER = new MissileVariant(
            () -> ModEntities.MISSILE_BUSTER.get(), "EntityMissileBunkerBuster", ModItems.MISSILE_BUSTER,
            TIER1, rare(ModItems.WARHEAD_BUSTER_SMALL),
            new MissilePayload.Bunker(15, 5.0f, 5));

    /**
     * A strength-5 block-breaking blast followed by 25 submunitions; airburst sets burstsInAir,
     * which the short constructor leaves false (burst on impact).
     */
    public static final MissileVariant CLUSTER = new MissileVariant(
            () -> ModEntities.MISSILE_CLUSTER.get(), "EntityMissileCluster", ModItems.MISSILE_CLUSTER,
            TIER1, rare(ModItems.WARHEAD_CLUSTER_SMALL),
            new MissilePayload.Sequence(
                    new MissilePayload.Detonation(5.0f, true),
                    new MissilePayload.Submunitions(25)
            )).airburst();

    // Tier 2.

    public static final MissileVariant STRONG = new MissileVariant(
            () -> ModEntities.MISSILE_STRONG.get(), "EntityMissileStrong", ModItems.MISSILE_STRONG,
            TIER2, rare(ModItems.WARHEAD_GENERIC_MEDIUM),
            new MissilePayload.HighExplosive(30.0f, 32, false, MissilePayload.Smoke.STANDARD));

    /**
     * The incendiary blast runs first, then flammable blocks within radius 25 of the rounded
     * centre are lit.
     */
    public static final MissileVariant INCENDIARY_STRONG = new MissileVariant(
            () -> ModEntities.MISSILE_INCENDIARY_STRONG.get(), "EntityMissileIncendiaryStrong", ModItems.MISSILE_INCENDIARY_STRONG,
            TIER2, rare(ModItems.WARHEAD_INCENDIARY_MEDIUM),
            new MissilePayload.Sequence(new MissilePayload.HighExplosive(30.0f, 32, true, MissilePayload.Smoke.STANDARD),
                    new MissilePayload.Ignition(false, 25, true)));

    /**
     * Deeper and stronger than BUSTER: 20 layers at strength 7.5, with 8 as its debris size.
     */
    public static final MissileVariant BUSTER_STRONG = new MissileVariant(
            () -> ModEntities.MISSILE_BUSTER_STRONG.get(), "EntityMissileBusterStrong", ModItems.MISSILE_BUSTER_STRONG,
            TIER2, rare(ModItems.WARHEAD_BUSTER_MEDIUM),
            new MissilePayload.Bunker(20, 7.5f, 8));

    /**
     * A strength-15 blast, then 50 submunitions, bursting in the air.
     */
    public static final MissileVariant CLUSTER_STRONG = new MissileVariant(
            () -> ModEntities.MISSILE_CLUSTER_STRONG.get(), "EntityMissileClusterStrong", ModItems.MISSILE_CLUSTER_STRONG,
            TIER2, rare(ModItems.WARHEAD_CLUSTER_MEDIUM),
            new MissilePayload.Sequence(new MissilePayload.Detonation(15.0f, true),
                    new MissilePayload.Submunitions(50))).airburst();

    /**
     * Reuses the medium generic warhead as its rare drop; the pulse entity does all the work.
     */
    public static final MissileVariant EMP_STRONG = new MissileVariant(
            () -> ModEntities.MISSILE_EMP_STRONG.get(), "EntityMissileEMPStrong", ModItems.MISSILE_EMP_STRONG,
            TIER2, rare(ModItems.WARHEAD_GENERIC_MEDIUM),
            new MissilePayload.Pulse());

    // Tier 3.

    public static final MissileVariant BURST = new MissileVariant(
            () -> ModEntities.MISSILE_BURST.get(), "EntityMissileBurst", ModItems.MISSILE_BURST,
            TIER3, rare(ModItems.WARHEAD_GENERIC_LARGE),
            new MissilePayload.HighExplosive(50.0f, 48, false, MissilePayload.Smoke.LARGE));

    /**
     * After the blast, every block within radius 10 is set alight, then flammable blocks out to
     * radius 25, both around truncated rather than rounded centres.
     */
    public static final MissileVariant INFERNO = new MissileVariant(
            () -> ModEntities.MISSILE_INFERNO.get(), "EntityMissileInferno", ModItems.MISSILE_INFERNO,
            TIER3, rare(ModItems.WARHEAD_INCENDIARY_LARGE),
            new MissilePayload.Sequence(new MissilePayload.HighExplosive(50.0f, 48, true, MissilePayload.Smoke.LARGE),
                    new MissilePayload.Ignition(true, 10, false),
                    new MissilePayload.Ignition(false, 25, false)));

    /**
     * A strength-25 blast, then 100 submunitions, bursting in the air.
     */
    public static final MissileVariant RAIN = new MissileVariant(
            () -> ModEntities.MISSILE_RAIN.get(), "EntityMissileRain", ModItems.MISSILE_RAIN,
            TIER3, rare(ModItems.WARHEAD_CLUSTER_LARGE),
            new MissilePayload.Sequence(new MissilePayload.Detonation(25.0f, true),
                    new MissilePayload.Submunitions(100))).airburst();

    /**
     * Thirty erosion layers, from the impact point down to 29 blocks below it.
     */
    public static final MissileVariant DRILL = new MissileVariant(
            () -> ModEntities.MISSILE_DRILL.get(), "EntityMissileDrill", ModItems.MISSILE_DRILL,
            TIER3, rare(ModItems.WARHEAD_BUSTER_LARGE),
            new MissilePayload.Drill(30));

    // Tier 4.

    public static final MissileVariant NUCLEAR = new MissileVariant(
            () -> ModEntities.MISSILE_NUCLEAR.get(), "EntityMissileNuclear", ModItems.MISSILE_NUCLEAR,
            TIER4, rare(ModItems.WARHEAD_NUCLEAR),
            new MissilePayload.Nuclear(1, 0));

    /**
     * Same frame as NUCLEAR but radiusFactor 2, so twice the configured radius.
     */
    public static final MissileVariant MIRV = new MissileVariant(
            () -> ModEntities.MISSILE_NUCLEAR_CLUSTER.get(), "EntityMissileMirv", ModItems.MISSILE_NUCLEAR_CLUSTER,
            TIER4, rare(ModItems.WARHEAD_MIRV),
            new MissilePayload.Nuclear(2, 0));

    /**
     * Its payload takes no parameters; the blast size and lava cube are fixed in the payload
     * itself.
     */
    public static final MissileVariant VOLCANO = new MissileVariant(
            () -> ModEntities.MISSILE_VOLCANO.get(), "EntityMissileVolcano", ModItems.MISSILE_VOLCANO,
            TIER4, rare(ModItems.WARHEAD_VOLCANO),
            new MissilePayload.Volcano());

    // Specials, each with its own airframe.

    public static final MissileVariant DOOMSDAY = new MissileVariant(
            () -> ModEntities.MISSILE_DOOMSDAY.get(), "EntityMissileDoomsday", ModItems.MISSILE_DOOMSDAY,
            DOOMSDAY_FRAME, NO_RARE,
            new MissilePayload.Nuclear(2, 100))
            .radar("radar.target.doomsday", null);

    /**
     * Factor 1 against DOOMSDAY's 2, so half the radius, with the same extra fallout of 100 and
     * the same radar name with a null blip type.
     */
    public static final MissileVariant DOOMSDAY_RUSTED = new MissileVariant(
            () -> ModEntities.MISSILE_DOOMSDAY_RUSTED.get(), "EntityMissileDoomsdayRusted", ModItems.MISSILE_DOOMSDAY_RUSTED,
            DOOMSDAY_FRAME, NO_RARE,
            new MissilePayload.Nuclear(1, 100))
            .radar("radar.target.doomsday", null);

    /**
     * stealthy sets only the stealth flag and adds no radar entry; its rare drop is MISC ash
     * powder.
     */
    public static final MissileVariant STEALTH = new MissileVariant(
            () -> ModEntities.MISSILE_STEALTH.get(), "EntityMissileStealth", ModItems.MISSILE_STEALTH,
            STEALTH_FRAME, rare(() -> ModItems.POWDER_ASH.get(EnumAshType.MISC)),
            new MissilePayload.HighExplosive(20.0f, 24, false, MissilePayload.Smoke.STANDARD))
            .stealthy();

    /**
     * Its rare drop is a whole generic missile item, and its radar entry has a null blip type.
     */
    public static final MissileVariant SHUTTLE = new MissileVariant(
            () -> ModEntities.MISSILE_SHUTTLE.get(), "EntityMissileShuttle", ModItems.MISSILE_SHUTTLE,
            SHUTTLE_FRAME, rare(ModItems.MISSILE_GENERIC),
            new MissilePayload.Shuttle())
            .radar("radar.target.shuttle", null);
}
