/*
 * Renders RBMK debris entities. setup declares one model part and texture per DebrisType, each
 * visible only when the state's type equals that type's ordinal, all under a joint raised a
 * quarter block and turned by yaw, then by a tumble about X. extract fills in the type, a yaw
 * fixed by the entity id and the interpolated tumble angle.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.entity.projectile.RBMKDebrisEntity;

import dev.golem.core.Ids;
import dev.golem.core.render.CompatEntityRenderState;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemEntityRenderer;
import dev.golem.core.render.gem.Surface;

import java.util.Locale;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

/**
 * A piece of an exploded RBMK column, its shape after what it was - a blank, a fuel element, a
 * rod, graphite or a lid - tumbling as it flies and lying still once it lands.
 */
public class RBMKDebrisRenderer extends GemEntityRenderer<RBMKDebrisEntity, RBMKDebrisRenderer.State> {

    private static final WavefrontObj MODEL = WavefrontObj.load(Ids.of("hbm", "models/rbmk/debris.obj"));

    public static final class State extends CompatEntityRenderState {
        int type;
        float yaw;
        float rot;
    }

    public RBMKDebrisRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The radius of the entity's ground shadow.
        this.shadowRadius = 0.25F;
    }

    @Override
    protected void setup(Gem.Model<State> declaration) {
        var piece = declaration.joint().translate(0F, 0.25F, 0F)
                .angle(Gem.Axes.Y, s -> s.yaw)
                .angle(Gem.Axes.X, s -> s.rot);
        for (RBMKDebrisEntity.DebrisType type : RBMKDebrisEntity.DebrisType.values()) {
            // The part name keeps the enum name's first letter and lowercases the rest, so a
            // constant ABC would find the part Abc; the texture path uses the fully lowercased
            // name.
            String name = type.name().charAt(0) + type.name().substring(1).toLowerCase(Locale.ROOT);
            // Captured for the lambda so each part checks its own type.
            int index = type.ordinal();
            piece.child(MODEL.part(name), Surface.cutout("hbm:textures/models/rbmk/debris_" + type.name().toLowerCase(Locale.ROOT) + ".png"))
                    .visibleIf(s -> s.type == index);
        }
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extract(RBMKDebrisEntity entity, State state, float partialTicks) {
        state.type = entity.getDebrisType().ordinal();
        // A yaw that depends only on the id, so each piece keeps one heading; id 10 gives 370 %
        // 360 = 10.
        state.yaw = entity.getId() * 37F % 360F;
        // Interpolates the tumble between the last and current tick.
        state.rot = Mth.lerp(partialTicks, entity.lastRot, entity.rot);
    }
}
