/*
 * Describes multiblock structures, where each row lists the blocks and parts to place, the
 * finished machine as output and its structure core block in the machine slot. buildRecipes
 * assembles the rows by hand through small helpers. row wraps each given stack in its own slot,
 * split breaks large counts into several stacks, and stack and autogen build counted stacks of
 * plain or material-shaped items. inputs, outputs and machine unpack a Row for the base handler,
 * and stations supplies the tools shown for the category.
 */
package com.selnera.handler.jei;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.ModCustomMissileBlocks;
import com.selnera.blocks.ModIcfBlocks;
import com.selnera.blocks.machine.ModMachineBlocks;
import com.selnera.blocks.machine.fusion.MachineFusionTorus;
import com.selnera.blocks.machine.soyuz.ModSoyuzBlocks;
import com.selnera.inventory.material.MaterialShapes;
import com.selnera.inventory.material.Mats;
import com.selnera.inventory.material.NTMMaterial;
import com.selnera.items.ModAutogenItems;
import com.selnera.items.ModMeleeKitItems;
import com.selnera.items.ModToolItems;

import net.minecraft.world.item.ItemStack;

public class ConstructionRecipeHandler extends JEIUniversalHandler<ConstructionRecipeHandler.Row> {

    /**
     * Each inner list of inputs is one slot. A list with two stacks, as in the ICF row, puts both
     * stacks in that slot.
     */
    public record Row(java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> inputs,
            net.minecraft.world.item.ItemStack output,
            java.util.List<net.minecraft.world.item.ItemStack> machine) {
    }

    public ConstructionRecipeHandler(dev.golem.core.viewer.ViewerType<Row> type, net.minecraft.network.chat.Component title,
            net.minecraft.world.item.ItemStack... machines) {
        super(type, title, machines);
    }

    public static net.minecraft.world.item.ItemStack[] stations() {
        return new net.minecraft.world.item.ItemStack[] {
                new net.minecraft.world.item.ItemStack(ModMeleeKitItems.acetylene_torch.get()),
                new net.minecraft.world.item.ItemStack(ModToolItems.blowtorch.get()),
                new net.minecraft.world.item.ItemStack(ModToolItems.boltgun.get()) };
    }

    @Override
    protected java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> inputs(Row r) {
        // Returns the row's own list rather than a copy, so a change made through it changes the
        // row.
        return r.inputs();
    }

    @Override
    protected java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> outputs(Row r) {
        return java.util.List.of(java.util.List.of(r.output()));
    }

    @Override
    protected java.util.List<net.minecraft.world.item.ItemStack> machine(Row r) {
        // Gives each row its own core block for the machine slot.
        return r.machine();
    }

    public static java.util.List<Row> buildRecipes() {
        java.util.List<Row> rows = new java.util.ArrayList<>();
        ItemStack bolt = new ItemStack(ModToolItems.boltgun.get());
        ItemStack blow = new ItemStack(ModToolItems.blowtorch.get());

        // Each DURA bolt stack of 64 becomes its own slot, so this structure lists 192 bolts
        // across three slots.
        rows.add(row(ModMachineBlocks.watz.get(), ModMachineBlocks.struct_watz_core.get(),
                stack(ModMachineBlocks.watz_casing.get(), 48), autogen(MaterialShapes.BOLT, Mats.MAT_DURA, 64),
                autogen(MaterialShapes.BOLT, Mats.MAT_DURA, 64), autogen(MaterialShapes.BOLT, Mats.MAT_DURA, 64),
                stack(ModBlocks.watz_element.get(), 36), stack(ModBlocks.watz_cooler.get(), 26), bolt));

        rows.add(row(ModCustomMissileBlocks.compact_launcher.get(),
                ModCustomMissileBlocks.struct_launcher_core.get(), stack(ModBlocks.struct_launcher.get(), 8)));

        rows.add(row(ModCustomMissileBlocks.launch_table.get(),
                ModCustomMissileBlocks.struct_launcher_core_large.get(), stack(ModBlocks.struct_launcher.get(), 16),
                stack(ModBlocks.struct_launcher.get(), 64), stack(ModBlocks.struct_scaffold.get(), 11)));

        // The same block with different counts, such as 30 and 384 launcher blocks, takes one slot
        // per count.
        rows.add(row(ModSoyuzBlocks.soyuz_launcher.get(), ModSoyuzBlocks.struct_soyuz_core.get(),
                stack(ModBlocks.struct_launcher.get(), 30), stack(ModBlocks.struct_launcher.get(), 384),
                stack(ModBlocks.struct_scaffold.get(), 63), stack(ModBlocks.struct_scaffold.get(), 384),
                stack(ModBlocks.concrete_smooth.get(), 38), stack(ModBlocks.concrete_smooth.get(), 320)));

        // The ICF row is built directly as a Row because one of its slots holds two castplate
        // stacks, which row cannot express.
        java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> icf = new java.util.ArrayList<>();
        for (net.minecraft.world.item.ItemStack s : new ItemStack[] {
                stack(ModIcfBlocks.icf_component.get(), 50),
                stack(ModIcfBlocks.icf_component_structure.get(), 240),
                autogen(MaterialShapes.BOLT, Mats.MAT_DURA, 960),
                autogen(MaterialShapes.CASTPLATE, Mats.MAT_STEEL, 240),
                stack(ModIcfBlocks.icf_component_vessel.get(), 117) })
            icf.add(java.util.List.of(s));
        icf.add(java.util.List.of(autogen(MaterialShapes.CASTPLATE, Mats.MAT_BBRONZE, 117),
                autogen(MaterialShapes.CASTPLATE, Mats.MAT_ABRONZE, 117)));
        icf.add(java.util.List.of(blow));
        icf.add(java.util.List.of(bolt));
        rows.add(new Row(icf, new ItemStack(ModIcfBlocks.icf.get()),
                java.util.List.of(new ItemStack(ModIcfBlocks.struct_icf_core.get()))));

        // The torus cost comes from MachineFusionTorus.layout.
        int wallBlocks = 0, blanketBlocks = 0, pipes = -1;
        // Five layers are read from layout, with the planes mirrored around the middle. Values iy
        // 0 to 4 use planes 0, 1, 2, 1, 0, so the third plane is counted once and the others
        // twice. Cells equal to 1 count as wall, 2 as blanket and 3 as pipes, and other values add
        // nothing.
        for (int iy = 0; iy < 5; iy++) {
            int[][] plane = MachineFusionTorus.layout[iy > 2 ? 4 - iy : iy];
            for (int[] row : plane)
                for (int v : row) {
                    if (v == 1)
                        wallBlocks++;
                    if (v == 2)
                        blanketBlocks++;
                    // Because pipes began at -1, the final motor count is one less than the number
                    // of cells equal to 3.
                    if (v == 3)
                        pipes++;
                }
        }
        java.util.List<net.minecraft.world.item.ItemStack> torus = new java.util.ArrayList<>();
        // The wall count drives two inputs: the fusion wall component and an equal number of steel
        // castplates.
        split(torus, new ItemStack(ModMachineBlocks.fusion_component.get()), wallBlocks);
        split(torus, autogen(MaterialShapes.CASTPLATE, Mats.MAT_STEEL, 1), wallBlocks);
        split(torus, new ItemStack(ModMachineBlocks.fusion_component_blanket.get()), blanketBlocks);
        split(torus, new ItemStack(ModMachineBlocks.fusion_component_motor.get()), pipes);
        torus.add(blow);
        rows.add(row(ModMachineBlocks.fusion_torus.get(), ModMachineBlocks.struct_torus_core.get(),
                torus.toArray(net.minecraft.world.item.ItemStack[]::new)));
        return rows;
    }

    private static Row row(net.minecraft.world.level.block.Block output,
            net.minecraft.world.level.block.Block core, net.minecraft.world.item.ItemStack... inputs) {
        java.util.List<java.util.List<net.minecraft.world.item.ItemStack>> slots = new java.util.ArrayList<>();
        for (net.minecraft.world.item.ItemStack s : inputs)
            slots.add(java.util.List.of(s));
        // Inputs keep the order given, one slot each, and the output and core are fresh stacks of
        // one.
        return new Row(slots, new ItemStack(output), java.util.List.of(new ItemStack(core)));
    }

    private static void split(java.util.List<net.minecraft.world.item.ItemStack> list,
            net.minecraft.world.item.ItemStack stack, int count) {
        // Peels off chunks of at most 256 until nothing remains. A count of 600 adds stacks of
        // 256, 256 and 88, while zero or a negative count adds nothing.
        while (count > 0) {
            int amount = Math.min(count, 256);
            list.add(stack.copyWithCount(amount));
            count -= amount;
        }
    }

    private static ItemStack stack(net.minecraft.world.level.ItemLike item, int count) {
        return new ItemStack(item, count);
    }

    private static ItemStack autogen(MaterialShapes shape, NTMMaterial material, int count) {
        return new ItemStack(ModAutogenItems.get(shape, material), count);
    }
}
