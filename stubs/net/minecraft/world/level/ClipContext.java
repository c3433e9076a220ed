// Stand-in for Minecraft: net.minecraft.world.level.ClipContext, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this(from, to, block, fluid, CollisionContext.of(entity));
    }

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.collisionContext = collisionContext;
    }

    public Vec3 getTo() { return to; }

    public Vec3 getFrom() { return from; }

    public Block blockMode() { return block; }

    public Fluid fluidMode() { return fluid; }

    public CollisionContext collisionContext() { return collisionContext; }

    boolean hits(BlockState state, BlockGetter level, BlockPos pos) {
        boolean solid = switch (block) {
            // FALLDAMAGE_RESETTING uses the collision shape here; Minecraft counts a full block
            // only for blocks tagged to reset fall damage.
            case COLLIDER, FALLDAMAGE_RESETTING -> !state.getCollisionShape(level, pos, collisionContext).isEmpty();
            // VISUAL uses the outline shape here, where Minecraft uses the visual shape.
            case OUTLINE, VISUAL -> !state.getShape(level, pos, collisionContext).isEmpty();
        };
        return solid || fluid.canPick(state.getFluidState());
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER;

        public boolean canPick(FluidState state) {
            return switch (this) {
                case NONE -> false;
                case SOURCE_ONLY -> state.isSource();
                case ANY -> !state.isEmpty();
                case WATER -> state.getType().isSame(net.minecraft.world.level.material.Fluids.WATER);
            };
        }
    }
}
