package com.brivezo.daralfornights;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Client-only class. The server sends energy as hidden chat lines, and this class reads them and
 * draws the night icon and energy bar on the player inventory screen.
 */
@OnlyIn(Dist.CLIENT)
public class ClientNightIndicator {

    private static final ResourceLocation WIDGETS = ResourceLocation.withDefaultNamespace("textures/gui/widgets.png");
    
    // Client-side tracking of energy level
    private static float clientEnergy = 0.0f;

    public static void updateEnergy(float energy) {
        clientEnergy = energy;
    }

    // Method to receive energy updates via server messages
    @SubscribeEvent
    public void onChatReceived(ClientChatReceivedEvent event) {
        // The server sends "§z" followed by the fraction with three decimals and a dot separator,
        // for example "§z0.375". Dropping the two prefix characters leaves "0.375".
        String message = event.getMessage().getString();

        // Check for energy update messages (format: "§z<energy>")
        if (message.startsWith("§z")) {
            // The message is only cancelled when it parses. A "§z" line that fails to parse still
            // shows in chat.
            try {
                clientEnergy = Float.parseFloat(message.substring(2));

                // Hide the message from chat
                event.setCanceled(true);
            } catch (NumberFormatException e) {
                // Ignore invalid messages
            }
        }
    }

    @SubscribeEvent
    public void onInventoryRender(ScreenEvent.Render.Post event) {
        // The overlay is drawn only on the player inventory screen, after the screen itself so it
        // sits on top.
        if (!(event.getScreen() instanceof InventoryScreen inventoryScreen)) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return;
        }

        boolean isNight = isNightTime(mc.level);

        // Get inventory position
        int leftPos = inventoryScreen.getGuiLeft();
        int topPos = inventoryScreen.getGuiTop();

        // Render night bonus indicator above the energy bar
        if (isNight) {
            renderNightBonusIcon(event.getGuiGraphics(), leftPos, topPos, event.getMouseX(), event.getMouseY());
        }

        // Render energy progress bar when there is any energy
        if (clientEnergy > 0.0f) {
            // At exactly 0 energy no bar is drawn at all, not even an empty one.
            renderEnergyBar(event.getGuiGraphics(), leftPos, topPos, isNight);
        }
    }

    private boolean isNightTime(Level level) {
        // Night is time of day 13000 to 23000, both ends included. The server-side handlers use
        // the same window.
        long time = level.getDayTime() % 24000;
        return time >= 13000 && time <= 23000;
    }

    private void renderNightBonusIcon(GuiGraphics guiGraphics, int leftPos, int topPos, int mouseX, int mouseY) {
        // Position the icon above the energy bar
        int iconX = leftPos + 8; // Left edge of inventory
        // The icon is 16 pixels square and sits 30 pixels above the inventory's top edge. The
        // energy bar sits at 15 above.
        int iconY = topPos - 30; // Offset to stay clear of the energy bar

        // Draw a border around the icon
        guiGraphics.fill(iconX - 1, iconY - 1, iconX + 17, iconY + 17, 0xFF444400); // Dark border
        guiGraphics.fill(iconX, iconY, iconX + 16, iconY + 16, 0xFFFFAA00); // Orange background

        // Draw a moon symbol as the night bonus indicator
        guiGraphics.fill(iconX + 3, iconY + 2, iconX + 13, iconY + 14, 0xFFFFFFFF); // White moon background
        guiGraphics.fill(iconX + 6, iconY + 3, iconX + 12, iconY + 13, 0xFFFFAA00); // Orange moon

        // Add text label
        String nightText = "§6Night Bonuses Active";
        int textX = iconX + 20;
        int textY = iconY + 5;
        guiGraphics.drawString(Minecraft.getInstance().font, nightText, textX, textY, 0xFFFFAA00, true);

        // Check for mouse hover and show detailed tooltip
        if (mouseX >= iconX && mouseX <= iconX + 16 && mouseY >= iconY && mouseY <= iconY + 16) {
            // The hover test includes both edges, so the area is 17 by 17 pixels.
            guiGraphics.renderComponentTooltip(Minecraft.getInstance().font,
                List.of(Component.literal("§6Night Bonuses Active"), Component.literal("§7• Looting II from mob kills"),
                    Component.literal("§7• Fortune II from mining")),
                mouseX, mouseY);
        }
    }

    private void renderEnergyBar(GuiGraphics guiGraphics, int leftPos, int topPos, boolean isNight) {
        // Position the energy bar below the night bonus icon position
        int barX = leftPos + 8; // Left edge of inventory
        // The bar and its label sit between the icon and the inventory's top edge.
        int barY = topPos - 15; // Below the night bonus icon position
        int barWidth = 160;
        int barHeight = 5;

        // Draw energy bar background
        guiGraphics.fill(barX, barY, barX + barWidth, barY + barHeight, 0xFF333333); // Dark background

        // Draw energy bar fill (based on client energy)
        int energyWidth = (int)(barWidth * clientEnergy);
        int barColor;

        // Color coding: green for 50%+, orange for 25-50%, red for <25%
        if (clientEnergy >= 0.5f) {
            barColor = 0xFF00FF00; // Green
        } else if (clientEnergy >= 0.25f) {
            barColor = 0xFFFFAA00; // Orange
        } else {
            barColor = 0xFFFF4444; // Red
        }

        guiGraphics.fill(barX, barY, barX + energyWidth, barY + barHeight, barColor);

        // Draw border around the bar
        guiGraphics.fill(barX - 1, barY - 1, barX + barWidth + 1, barY, 0xFF000000); // Top
        guiGraphics.fill(barX - 1, barY + barHeight, barX + barWidth + 1, barY + barHeight + 1, 0xFF000000); // Bottom
        guiGraphics.fill(barX - 1, barY, barX, barY + barHeight, 0xFF000000); // Left
        guiGraphics.fill(barX + barWidth, barY, barX + barWidth + 1, barY + barHeight, 0xFF000000); // Right

        // Add text label with energy percentage and hours
        String energyText = String.format("Energy: %d%% (%.1f/8h)", (int)(clientEnergy * 100), clientEnergy * 8.0f);
        if (clientEnergy >= 0.5f) {
            energyText = "§aTotem Available! " + String.format("%d%%", (int)(clientEnergy * 100));
        } else if (clientEnergy < 0.1f) {
            energyText = "§cLow Energy! " + String.format("%d%%", (int)(clientEnergy * 100));
        }
        int textX = barX + 2;
        int textY = barY + 7; // Position text below the bar
        guiGraphics.drawString(Minecraft.getInstance().font, energyText, textX, textY, 0xFFFFFF, true);
    }
}
