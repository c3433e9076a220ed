/*
 * Generates foundry casting rows by pairing each smeltable material with each registered mold that
 * yields a product for it. Each row shows the material scrap at the mold's cost, the mold, the
 * mold or basin block it sits in, and the cast output. buildRecipes does the pairing, stations
 * lists the blocks offered for the category, and setRecipe places the four slots on the
 * gui_nei_foundry.png background.
 */
package com.selnera.handler.jei;

import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.items.machine.ItemScraps;

import dev.golem.core.registry.RegistryObject;

/**
 * Foundry casting: scrap material, mold and basin -> cast output.
 */
public class CrucibleCastingHandler extends HbmRecipeCategory<CrucibleCastingHandler.Casting> {

    public record Casting(net.minecraft.world.item.ItemStack material,
            net.minecraft.world.item.ItemStack mold,
            net.minecraft.world.item.ItemStack basin,
            net.minecraft.world.item.ItemStack output) {
    }

    public CrucibleCastingHandler(dev.golem.core.viewer.ViewerType<Casting> type, net.minecraft.network.chat.Component title,
            net.minecraft.world.item.ItemStack icon) {
        super(type, title, icon, "gui_nei_foundry.png");
    }

    public static net.minecraft.world.item.ItemStack[] stations() {
        return new net.minecraft.world.item.ItemStack[] {
                new net.minecraft.world.item.ItemStack(ModMachineBlocks.foundry_basin.get()),
                new net.minecraft.world.item.ItemStack(ModMachineBlocks.foundry_mold.get()),
                new net.minecraft.world.item.ItemStack(ModMachineBlocks.machine_strand_caster.get()) };
    }

    public static java.util.List<Casting> buildRecipes() {
        java.util.List<Casting> rows = new java.util.ArrayList<>();
        for (com.selnera.inventory.material.NTMMaterial material : com.selnera.inventory.material.Mats.orderedList) {
            // Materials that are not SMELTABLE get no rows at all.
            if (material.smeltable != com.selnera.inventory.material.NTMMaterial.SmeltingBehavior.SMELTABLE)
                continue;
            for (RegistryObject<com.selnera.items.machine.ItemMold> item : com.selnera.items.machine.ModMoldItems.MOLDS) {
                com.selnera.items.machine.ItemMold.Mold mold = item.get().mold;
                net.minecraft.world.item.ItemStack out = mold.getOutput(material);
                // An empty output means this mold gives nothing for this material, so the pair is
                // dropped.
                if (out.isEmpty())
                    continue;
                // The scrap stack holds the material in the amount that mold.getCost returns.
                net.minecraft.world.item.ItemStack scrap = ItemScraps.create(
                        new com.selnera.inventory.material.Mats.MaterialStack(material, mold.getCost()), true);
                net.minecraft.world.item.ItemStack basin = new net.minecraft.world.item.ItemStack(
                        mold.size == 0 ? ModMachineBlocks.foundry_mold.get() : ModMachineBlocks.foundry_basin.get());
                rows.add(new Casting(scrap, new net.minecraft.world.item.ItemStack(item.get()), basin, out.copy()));
            }
        }
        return rows;
    }

    @Override
    public void setRecipe(dev.golem.core.viewer.SlotLayout builder, Casting recipe) {
        // Material and output sit level at y = 24, on either side of a column that holds the mold
        // above at y = 6 and the basin below at y = 42.
        builder.addSlot(dev.golem.core.viewer.Role.INPUT, 48, 24).addItemStack(recipe.material());
        builder.addSlot(dev.golem.core.viewer.Role.INPUT, 75, 6).addItemStack(recipe.mold());
        builder.addSlot(dev.golem.core.viewer.Role.INPUT, 75, 42).addItemStack(recipe.basin());
        builder.addSlot(dev.golem.core.viewer.Role.OUTPUT, 102, 24).addItemStack(recipe.output());
    }
}
