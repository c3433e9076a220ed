/*
 * Registers the custom machine recipe serializer in its own "hbm" register. init() then loads the
 * block, item, block entity and menu holders in that order, declares the block recipes, and
 * initializes the machine config.
 */
package com.selnera.blocks;

import com.selnera.config.CustomMachineConfigJSON;
import com.selnera.inventory.ModCustomMachineMenus;
import com.selnera.inventory.recipes.CustomMachineCraftingRecipe;
import com.selnera.items.ModCustomMachineItems;
import com.selnera.registration.Reg;
import com.selnera.tileentity.ModCustomMachineBlockEntities;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;

/**
 * Custom machine bundle root: registers the recipe serializer and initializes
 * the blocks, items, block entities, menus, recipes and the machine config.
 */
public final class ModCustomMachineContent {

    private ModCustomMachineContent() {
    }

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister
            .create(Registries.RECIPE_SERIALIZER, "hbm");

    private static final Reg REG = Reg.of(SERIALIZERS);

    /** The custom machine crafting recipe serializer under "hbm:custom_machine". */
    public static final RegistryObject<RecipeSerializer<CustomMachineCraftingRecipe>> CUSTOM_MACHINE_RECIPE = REG
            .register(Registries.RECIPE_SERIALIZER, "custom_machine",
                    () -> CustomMachineCraftingRecipe.SERIALIZER);

    /**
     * Each init() triggers its class's static registrations; recipes are declared only after the
     * blocks class is loaded.
     */
    public static void init() {
        ModCustomMachineBlocks.init();
        ModCustomMachineItems.init();
        ModCustomMachineBlockEntities.init();
        ModCustomMachineMenus.init();
        // declare() is guarded by a flag, so calling init() again does not write the recipes
        // twice.
        ModCustomMachineBlocks.declare();
        CustomMachineConfigJSON.initialize();
    }
}
