/*
 * Per-frame snapshot filled by RTGRenderer. Two flags pick the texture and four flags say which
 * horizontal sides show a connector.
 */
package com.selnera.client.render;

import dev.golem.core.render.CompatRenderState;

public final class RTGRenderState extends CompatRenderState {

    public boolean polonium;
    public boolean grey;

    public boolean positiveX;
    public boolean negativeX;
    public boolean negativeZ;
    public boolean positiveZ;
}
