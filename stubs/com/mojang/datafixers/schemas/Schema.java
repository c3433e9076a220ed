// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.schemas.Schema, which no registry serves. Only what the mod calls.
package com.mojang.datafixers.schemas;

public class Schema {}
