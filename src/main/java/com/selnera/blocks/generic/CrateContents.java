/*
 * Builds the fixed item lists that crates draw from, and maps a crate block to its list. Weighted
 * entries are expanded by adding the same stack once per weight point, so a uniform pick from a
 * list returns each item in proportion to its weight. Each list lives in a nested holder class, so
 * the registry lookups inside run the first time canPool or poolOf touches that holder, not when
 * this class loads. All returned lists are unmodifiable and shared by every caller.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModBlocks;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.material.Materials;
import com.selnera.items.ModItems;
import com.selnera.items.ModSingularityItems;
import com.selnera.items.food.ItemConserve;
import com.selnera.items.machine.ItemBatteryPack.EnumBatteryPack;
import com.selnera.items.weapon.grenade.ItemGrenadeExtra;
import com.selnera.items.weapon.grenade.ItemGrenadeFilling;
import com.selnera.items.weapon.grenade.ItemGrenadeFuze;
import com.selnera.items.weapon.grenade.ItemGrenadeShell;
import com.selnera.items.weapon.grenade.ItemGrenadeUniversal;
import com.selnera.items.weapon.sedna.factory.GunFactory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

/**
 * The loot pools rolled by crates. Each weighted entry is flattened into a draw list, repeated once per weight point.
 */
public final class CrateContents {

    private CrateContents() {}

    /** Canned food items, one of each. */
    public static List<ItemStack> canPool() {
        // Reading Canned.POOL starts Canned's initialization on the first call only; every later
        // call returns the same list instance.
        return Canned.POOL;
    }

    /** The loot pool a crate rolls from; any other block gets the normal pool. */
    public static List<ItemStack> poolOf(Block crate) {
        // Blocks are compared by identity with each registry entry's instance. A block that
        // matches none of the four crate entries falls through to NORMAL.
        if (crate == ModBlocks.CRATE_RED.get()) {
            return Loot.RED;
        }
        if (crate == ModBlocks.CRATE_WEAPON.get()) {
            return Loot.WEAPON;
        }
        if (crate == ModBlocks.CRATE_LEAD.get()) {
            return Loot.LEAD;
        }
        if (crate == ModBlocks.CRATE_METAL.get()) {
            return Loot.METAL;
        }
        return Loot.NORMAL;
    }

    /**
     * Holder class: POOL is built when Canned first initializes, which happens on the first
     * canPool call.
     */
    private static final class Canned {
        private static final List<ItemStack> POOL = create();

        private static List<ItemStack> create() {
            ArrayList<ItemStack> p = new ArrayList<>();
            // Food types come first, in enum declaration order, with one stack per constant, so
            // the pool grows when a constant is added to EnumFoodType.
            for (var f : ItemConserve.EnumFoodType.values()) {
                p.add(ModItems.CANNED_CONSERVE.stack(f));
            }
            // Nine fixed items follow, each with weight one. The pool has the number of food types
            // plus nine entries.
            p.add(new ItemStack(ModItems.CAN_SMART.get()));
            p.add(new ItemStack(ModItems.CAN_CREATURE.get()));
            p.add(new ItemStack(ModItems.CAN_REDBOMB.get()));
            p.add(new ItemStack(ModItems.CAN_MRSUGAR.get()));
            p.add(new ItemStack(ModItems.CAN_OVERCHARGE.get()));
            p.add(new ItemStack(ModItems.CAN_LUNA.get()));
            p.add(new ItemStack(ModItems.CAN_BREEN.get()));
            p.add(new ItemStack(ModItems.CAN_BEPIS.get()));
            p.add(new ItemStack(ModItems.PUDDING.get()));
            // List.copyOf gives an unmodifiable list and rejects null elements, so a null from any
            // factory call fails here while Canned initializes.
            return List.copyOf(p);
        }
    }

    /**
     * All five fields initialize in declaration order on the first access to Loot, so asking for
     * one pool builds all of them. An exception in any builder aborts Loot's initialization, and
     * later poolOf calls then fail as well.
     */
    private static final class Loot {
        private static final List<ItemStack> NORMAL = normal();
        private static final List<ItemStack> WEAPON = weapon();
        private static final List<ItemStack> LEAD = lead();
        private static final List<ItemStack> METAL = metal();
        /**
         * Unweighted: fourteen entries, one of each, so each has a 1 in 14 chance in a uniform
         * pick.
         */
        private static final List<ItemStack> RED = List.of(
                new ItemStack(ModItems.MYSTERY_SHOVEL.get()), new ItemStack(ModItems.GUN_HEAVY_REVOLVER_LILMAC.get()),
                new ItemStack(ModItems.GUN_AUTOSHOTGUN_SEXY.get()), new ItemStack(ModItems.GUN_MARESLEG_BROKEN.get()),
                ModItems.AMMO_SECRET.stack(GunFactory.EnumAmmoSecret.M44_EQUESTRIAN),
                ModItems.AMMO_SECRET.stack(GunFactory.EnumAmmoSecret.G12_EQUESTRIAN),
                ModItems.AMMO_SECRET.stack(GunFactory.EnumAmmoSecret.BMG50_EQUESTRIAN),
                new ItemStack(ModItems.BATTERY_SPARK.get()), new ItemStack(ModItems.BOTTLE_SPARKLE.get()),
                new ItemStack(ModItems.BOTTLE_RAD.get()), new ItemStack(ModItems.RING_STARMETAL.get()),
                new ItemStack(ModItems.FLAME_PONY.get()), new ItemStack(ModBlocks.NTM_DIRT.get()),
                new ItemStack(ModBlocks.BROADCASTER_PC.get()));

        /**
         * Weights total 10+5+8+6+4+2 = 35, so a uniform pick yields the stimpak 10 times in 35 and
         * the ammo container 2 times in 35.
         */
        private static List<ItemStack> normal() {
            ArrayList<ItemStack> p = new ArrayList<>();
            CrateContents.add(p, ModItems.SYRINGE_METAL_STIMPAK.get(), 10);
            CrateContents.add(p, ModItems.SYRINGE_ANTIDOTE.get(), 5);
            // Each grenade stack is built once by make and then added by reference, so the pool
            // holds eight references to this one instance.
            CrateContents.add(p, ItemGrenadeUniversal.make(ItemGrenadeShell.EnumGrenadeShell.FRAG,
                    ItemGrenadeFilling.EnumGrenadeFilling.HE, ItemGrenadeFuze.EnumGrenadeFuze.S3,
                    ItemGrenadeExtra.EnumGrenadeExtra.FRAG_SLEEVE), 8);
            CrateContents.add(p, ItemGrenadeUniversal.make(ItemGrenadeShell.EnumGrenadeShell.STICK,
                    ItemGrenadeFilling.EnumGrenadeFilling.HE, ItemGrenadeFuze.EnumGrenadeFuze.IMPACT), 6);
            CrateContents.add(p, ItemGrenadeUniversal.make(ItemGrenadeShell.EnumGrenadeShell.FRAG,
                    ItemGrenadeFilling.EnumGrenadeFilling.INC, ItemGrenadeFuze.EnumGrenadeFuze.S7), 4);
            CrateContents.add(p, ModItems.AMMO_CONTAINER.get(), 2);
            return List.copyOf(p);
        }

        /**
         * Weights total 10+7+5+5+2+8+1 = 38. For example, the light revolver is drawn 10/38 of the
         * time and the Panzerschreck 1/38.
         */
        private static List<ItemStack> weapon() {
            ArrayList<ItemStack> p = new ArrayList<>();
            CrateContents.add(p, ModItems.GUN_LIGHT_REVOLVER.get(), 10);
            CrateContents.add(p, ModItems.GUN_MARESLEG.get(), 7);
            CrateContents.add(p, ModItems.GUN_HEAVY_REVOLVER.get(), 5);
            CrateContents.add(p, ModItems.GUN_GREASEGUN.get(), 5);
            CrateContents.add(p, ModItems.GUN_LIBERATOR.get(), 2);
            CrateContents.add(p, ModItems.GUN_FLAREGUN.get(), 8);
            CrateContents.add(p, ModItems.GUN_PANZERSCHRECK.get(), 1);
            return List.copyOf(p);
        }

        private static List<ItemStack> lead() {
            ArrayList<ItemStack> p = new ArrayList<>();
            // Ingots and nuggets use matching weights, 59 each. Adding the cells (32), RTG pellets
            // (13) and yellowcake (10) gives 173 entries in total.
            CrateContents.add(p, ModItems.ingot(Materials.URANIUM), 10);
            CrateContents.add(p, ModItems.ingot(Materials.URANIUM_238), 8);
            CrateContents.add(p, ModItems.ingot(Materials.PLUTONIUM), 7);
            CrateContents.add(p, ModItems.ingot(Materials.PLUTONIUM_240), 6);
            CrateContents.add(p, ModItems.ingot(Materials.NEPTUNIUM_237), 7);
            CrateContents.add(p, ModItems.INGOT_URANIUM_FUEL.get(), 8);
            CrateContents.add(p, ModItems.INGOT_PLUTONIUM_FUEL.get(), 7);
            CrateContents.add(p, ModItems.INGOT_MOX_FUEL.get(), 6);
            CrateContents.add(p, ModItems.nugget(Materials.URANIUM), 10);
            CrateContents.add(p, ModItems.nugget(Materials.URANIUM_238), 8);
            CrateContents.add(p, ModItems.nugget(Materials.PLUTONIUM), 7);
            CrateContents.add(p, ModItems.nugget(Materials.PLUTONIUM_240), 6);
            CrateContents.add(p, ModItems.nugget(Materials.NEPTUNIUM_237), 7);
            CrateContents.add(p, ModItems.NUGGET_URANIUM_FUEL.get(), 8);
            CrateContents.add(p, ModItems.NUGGET_PLUTONIUM_FUEL.get(), 7);
            CrateContents.add(p, ModItems.NUGGET_MOX_FUEL.get(), 6);
            // Each cell is created once with the amount argument 1000, and that stack is shared by
            // its eight entries.
            CrateContents.add(p, ModSingularityItems.cell.get().make(Fluids.DEUTERIUM, 1000), 8);
            CrateContents.add(p, ModSingularityItems.cell.get().make(Fluids.TRITIUM, 1000), 8);
            CrateContents.add(p, ModSingularityItems.cell.get().make(Fluids.UF6, 1000), 8);
            CrateContents.add(p, ModSingularityItems.cell.get().make(Fluids.PUF6, 1000), 8);
            CrateContents.add(p, ModItems.PELLET_RTG.get(), 6);
            CrateContents.add(p, ModItems.PELLET_RTG_WEAK.get(), 7);
            CrateContents.add(p, ModItems.POWDER_YELLOWCAKE.get(), 10);
            return List.copyOf(p);
        }

        private static List<ItemStack> metal() {
            ArrayList<ItemStack> p = new ArrayList<>();
            // Blocks go through the ItemLike overload. The weights total 125, so the press, with
            // weight 10, is drawn 10/125 of the time.
            CrateContents.add(p, ModBlocks.MACHINE_PRESS.get(), 10);
            CrateContents.add(p, ModBlocks.MACHINE_REACTOR_BREEDING.get(), 6);
            CrateContents.add(p, ModBlocks.MACHINE_WOOD_BURNER.get(), 10);
            CrateContents.add(p, ModBlocks.MACHINE_DIESEL.get(), 8);
            CrateContents.add(p, ModBlocks.MACHINE_RTG.get(), 4);
            CrateContents.add(p, ModBlocks.RED_PYLON.get(), 9);
            CrateContents.add(p, ModItems.batteryPack(EnumBatteryPack.BATTERY_LEAD), 10);
            CrateContents.add(p, ModBlocks.MACHINE_ELECTRIC_FURNACE.get(), 8);
            CrateContents.add(p, ModBlocks.MACHINE_ASSEMBLY_MACHINE.get(), 10);
            CrateContents.add(p, ModBlocks.MACHINE_FLUID_TANK.get(), 7);
            CrateContents.add(p, ModItems.CENTRIFUGE_ELEMENT.get(), 6);
            CrateContents.add(p, ModItems.MOTOR.get(), 8);
            CrateContents.add(p, ModItems.COIL_TUNGSTEN.get(), 7);
            CrateContents.add(p, ModItems.PHOTO_PANEL.get(), 3);
            CrateContents.add(p, ModItems.COIL_COPPER.get(), 10);
            CrateContents.add(p, ModItems.BLADE_TITANIUM.get(), 3);
            CrateContents.add(p, ModItems.PISTON_SELENIUM.get(), 6);
            return List.copyOf(p);
        }
    }

    /** Adds the item to the pool once per weight point. */
    private static void add(List<ItemStack> pool, ItemLike item, int weight) {
        // new ItemStack(item) gives a count of one. The work is then delegated to the stack
        // overload.
        add(pool, new ItemStack(item), weight);
    }

    private static void add(List<ItemStack> pool, ItemStack prototype, int weight) {
        // A weight of zero or less adds nothing. A weight of n adds the same prototype reference n
        // times, not n copies.
        for (int i = 0; i < weight; i++) {
            pool.add(prototype);
        }
    }

    /**
     * Twelve ammo types: soft-point and FMJ pairs for five calibres, plus the two G12 variants.
     */
    public static final GunFactory.EnumAmmo[] SMALL_AMMO = {GunFactory.EnumAmmo.P9_SP, GunFactory.EnumAmmo.P9_FMJ,
            GunFactory.EnumAmmo.M357_SP, GunFactory.EnumAmmo.M357_FMJ, GunFactory.EnumAmmo.M44_SP,
            GunFactory.EnumAmmo.M44_FMJ, GunFactory.EnumAmmo.R556_SP, GunFactory.EnumAmmo.R556_FMJ,
            GunFactory.EnumAmmo.R762_SP, GunFactory.EnumAmmo.R762_FMJ, GunFactory.EnumAmmo.G12,
            GunFactory.EnumAmmo.G12_SLUG};
    /**
     * Two ammo types: the G40 HE grenade and the HE rocket.
     */
    public static final GunFactory.EnumAmmo[] ORDNANCE_AMMO = {GunFactory.EnumAmmo.G40_HE,
            GunFactory.EnumAmmo.ROCKET_HE};
}
