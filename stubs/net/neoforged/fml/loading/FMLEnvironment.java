// Stand-in for the loader's class of the same name: not the real one. The host sets the dist.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist;
}
