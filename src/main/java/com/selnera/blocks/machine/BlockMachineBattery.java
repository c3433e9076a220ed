/*
 * A battery block whose charge survives being broken and placed again. getDrops writes the block
 * entity's power onto the dropped item, and setPlacedBy reads it back into the new
 * TileEntityMachineBattery. persistentInfo shows that same item value as a tooltip line, and
 * empty-hand use opens the menu through BlockMenus.
 */
package com.selnera.blocks.machine;

import com.selnera.inventory.BlockMenus;
import com.selnera.items.ModDataComponents;
import com.selnera.lib.Library;
import com.selnera.tileentity.machine.TileEntityMachineBattery;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** Energy storage block; the stored power is kept on the item. */
public class BlockMachineBattery extends CompatBlock implements TickingBlock {
    public BlockMachineBattery(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed battery gets its own block entity, which holds the power field used below.
        return new TileEntityMachineBattery(pos, state);
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return BlockMenus.openOnUse(level, pos, player);
    }

    /** The tooltip lines the item shows: the power it carries. */
    public List<Component> persistentInfo(ItemStack stack) {
        // The charge is read straight from the item's data component, so the tooltip matches what
        // setPlacedBy will load.
        long power = ModDataComponents.batteryPower(stack);
        // This gives one yellow line: the number from Library.getShortNumber followed directly by
        // HE, with no space.
        return List.of(Component.literal(Library.getShortNumber(power) + "HE").withStyle(ChatFormatting.YELLOW));
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The placed battery keeps the charge of the item it came from.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof TileEntityMachineBattery battery) {
            // This overwrites whatever the block entity started with, so an item carrying 5000
            // yields a block holding 5000.
            battery.power = ModDataComponents.batteryPower(stack);
            // Marks the block entity dirty so the loaded charge is saved.
            battery.setChanged();
        }
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // The drop is always a single battery item, whatever the loot table would give.
        ItemStack drop = new ItemStack(this);
        // The charge goes onto the dropped item.
        if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof TileEntityMachineBattery battery) {
            // The charge is written only when the loot context carries this battery's block
            // entity; otherwise the item gets no charge set.
            ModDataComponents.setBatteryPower(drop, battery.power);
        }
        return List.of(drop);
    }
}
