// Stand-in for Minecraft: net.minecraft.world.item.context.DirectionalPlaceContext, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Without the game's overrides, getNearestLookingDirection gives NORTH, not DOWN, and getRotation
 * gives 0, not the direction's quarter turns.
 */
public class DirectionalPlaceContext extends BlockPlaceContext {
    private final Direction direction;

    public DirectionalPlaceContext(Level level, BlockPos pos, Direction direction, ItemStack stack, Direction face) {
        super(level, null, InteractionHand.MAIN_HAND, stack, new BlockHitResult(Vec3.atBottomCenterOf(pos), face, pos, false));
        this.direction = direction;
    }

    @Override
    public BlockPos getClickedPos() { return getHitResult().getBlockPos(); }

    @Override
    public boolean canPlace() { return getLevel().getBlockState(getClickedPos()).canBeReplaced(this); }

    @Override
    public boolean replacingClickedOnBlock() { return canPlace(); }


    @Override
    public Direction getHorizontalDirection() { return direction.getAxis() == Direction.Axis.Y ? Direction.NORTH : direction; }

    @Override
    public boolean isSecondaryUseActive() { return false; }
}
