// Stand-in for the game's class of the same name: not the real one. The screen is 427 by 240.
package net.minecraft.client.gui.screens;

public class Screen {
    public int width = 427;
    public int height = 240;
}
