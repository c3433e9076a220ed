// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.CarriedBlock, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.jspecify.annotations.Nullable;

/** A block whose block entity's contents go with it: into its dropped item, and back out when the item is placed. */
public abstract class CarriedBlock extends CompatBlock implements EntityBlock {
    protected CarriedBlock(Properties properties) {
        super(properties);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        CustomData carried = stack.get(DataComponents.CUSTOM_DATA);
        BlockEntity be = level.getBlockEntity(pos);
        if (carried != null && be != null) {
            be.loadCustomOnly(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), carried.copyTag()));
            be.setChanged();
        }
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        List<ItemStack> drops = super.getDrops(state, params);
        BlockEntity be = params.getOptionalParameter(LootContextParams.BLOCK_ENTITY);
        if (be == null) return drops;
        for (ItemStack drop : drops) {
            if (drop.is(asItem())) drop.set(DataComponents.CUSTOM_DATA, CustomData.of(be.saveCustomOnly(params.getLevel().registryAccess())));
        }
        return drops;
    }
}
