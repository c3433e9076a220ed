package com.selnera.client.render;

import com.selnera.blocks.bomb.NukeBombBlock;
import com.selnera.tileentity.bomb.TileEntityBombMulti;

import dev.golem.core.Ids;

/** The multi-purpose bomb, turned to the facing its block is placed with. */
public final class BombMultiRenderer extends BombObjRenderer<TileEntityBombMulti> {

    public BombMultiRenderer() {
        super(Ids.of("hbm", "models/bombs/bomb_multi.obj"), Ids.of("hbm", "textures/models/bombs/bomb_multi.png"), 1F,
                NukeBombBlock.FACING, 0F, 0F, 0F, 0F, 180F, 90F, 270F);
    }
}
