// Stand-in for the game's class of the same name: not the real one. The 176 by 166 inventory is
// centred on the screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;

public class InventoryScreen extends Screen {
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 166;

    public int getGuiLeft() {
        return (width - IMAGE_WIDTH) / 2;
    }

    public int getGuiTop() {
        return (height - IMAGE_HEIGHT) / 2;
    }
}
