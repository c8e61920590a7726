// Stand-in for the game's class of the same name: not the real one. Chat lines that reach the
// player are printed and kept; those for the local player pass the client's chat event first.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.common.NeoForge;

public class ServerPlayer extends Player {
    public final List<String> chat = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void sendSystemMessage(Component message) {
        if (Minecraft.getInstance().player == this
            && NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent(message)).isCanceled()) {
            return;
        }
        chat.add(message.getString());
        System.out.println("[" + getName().getString() + "] " + message.getString());
    }
}
