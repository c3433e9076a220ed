package com.selnera.items.block;

import com.selnera.config.CustomMachineConfigJSON;
import com.selnera.items.ModDataComponents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/** The custom machine terminal: each stack stands for one machine of the custom machine list. */
public class ItemCustomMachine extends BlockItem {

    public ItemCustomMachine(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /** The terminal of the machine at the given index of the list. */
    public ItemStack of(int index) {
        ItemStack stack = new ItemStack(this);
        ModDataComponents.CUSTOM_MACHINE.set(stack, index);
        return stack;
    }

    /** One terminal per machine of the list. */
    public List<ItemStack> subItems() {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < CustomMachineConfigJSON.niceList.size(); i++) stacks.add(of(i));
        return stacks;
    }

    /** The machine the stack stands for, null where it stands for none. */
    public static CustomMachineConfigJSON.@Nullable MachineConfiguration machine(ItemStack stack) {
        int index = ModDataComponents.CUSTOM_MACHINE.getOr(stack, -1);
        return index >= 0 && index < CustomMachineConfigJSON.niceList.size() ? CustomMachineConfigJSON.niceList.get(index) : null;
    }

    @Override
    public Component getName(ItemStack stack) {
        CustomMachineConfigJSON.MachineConfiguration machine = machine(stack);
        if (machine == null) return super.getName(stack);
        return Component.literal(machine.localization.getOrDefault(CustomMachineConfigJSON.languageCode.get(), machine.unlocalizedName));
    }
}
