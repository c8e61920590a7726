// Stand-in for the game's client class of the same name: not the real one. The host sets the
// level and the local player.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;
    public Player player;
    public final Font font = new Font();

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
