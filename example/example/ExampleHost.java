// The example: plays the host's part, one player on an in-memory server and a loopback channel,
// driven by one command a line from standard input; it prints what the player would see.
package example;

import grill24.fishtastic.Fishtastic;
import grill24.fishtastic.FishtasticItemData;
import grill24.fishtastic.client.FishtasticClient;
import grill24.fishtastic.companion.CompanionParty;
import grill24.fishtastic.companion.CompanionStorage;
import grill24.fishtastic.network.FishtasticTransport;
import grill24.fishtastic.util.ItemSizeHelper;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A host instance holds a server-side player and a client-side player with the same id and one
 * shared inventory. Each command acts on one or both sides, and its visible result comes back as
 * text lines.
 */
public final class ExampleHost {
    /** The game boots once: the mod starts with it, and its datapacks load. */
    private static final RegistryAccess REGISTRIES;

    static {
        // The mod's common init runs before RegistryDataLoader.load, so the fish-profile reader it
        // registers is in place when the datapacks are read. The client init comes last, once the
        // registries exist. A static initializer runs these three steps once per JVM, however many
        // hosts are built.
        Fishtastic.init();
        REGISTRIES = RegistryDataLoader.load();
        FishtasticClient.init();
    }

    /**
     * This is the process-wide client singleton that the mod's client code also reaches through
     * Minecraft.getInstance(), so the host and the mod see the same player, level and screen.
     */
    final Minecraft mc = Minecraft.getInstance();
    final ServerPlayer server;
    final LocalPlayer local;

    /** A player joins a new world, with the loopback channel between client and server. */
    ExampleHost() {
        // The stand-in shares one bag between the server's and the client's player instead of syncing it.
        Inventory bag = new Inventory();
        // Both players get the same UUID, so the server side and the client side name one player.
        UUID id = UUID.randomUUID();
        server = new ServerPlayer(new Level(REGISTRIES, Level.OVERWORLD), id, bag);
        local = new LocalPlayer(new ClientLevel(REGISTRIES, Level.OVERWORLD), id, bag);
        // Client hooks such as FishtasticClient.onClientTick read mc.player and mc.level, so these
        // fields must point at the new player before any command runs. setScreen(null) starts the
        // session in the world with no screen open.
        mc.player = local;
        mc.level = (ClientLevel) local.level();
        mc.setScreen(null);
        // Delivery is synchronous: a packet sent during a command is handled before the send call
        // returns. toPlayer ignores its player argument and hands every packet to the one client.
        FishtasticTransport.install(new FishtasticTransport.Channel() {
            @Override
            public void toServer(Record packet) {
                FishtasticTransport.receiveOnServer(server, packet);
            }

            @Override
            public void toPlayer(ServerPlayer player, Record packet) {
                FishtasticTransport.receiveOnClient(packet);
            }
        });
    }

    /**
     * Reads stdin to its end. Blank lines and lines starting with # are skipped, and each other
     * line is echoed with "> ". A RuntimeException, including a missing argument or a bad number,
     * prints "error: " plus its message and the loop goes on with the next line. A command with no
     * output prints nothing after its echo.
     */
    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                String shown = host.run(line);
                if (!shown.isEmpty()) System.out.println(shown);
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    /** Runs commands and returns what the last one shows, a line each. */
    String run(String... lines) throws InterruptedException {
        // Commands run in order and each result replaces the one before, so only the last
        // command's output is returned. With no arguments the result is "".
        String shown = "";
        for (String line : lines) shown = command(line);
        return shown;
    }

    private String command(String line) throws InterruptedException {
        // a[0] is the command word. A missing argument raises ArrayIndexOutOfBoundsException,
        // which main reports as an error.
        String[] a = line.split("\\s+");
        List<String> out = new ArrayList<>();
        switch (a[0]) {
            case "give" -> give(a, out);
            // The same hook object is set on both sides, so
            // FishingMinigameClientHandler.hasActiveSession sees the local line as out.
            case "cast" -> local.fishing = server.fishing = new FishingHook(server);
            case "reel" -> {
                // Reeling clears the line on both sides before the catch is handled. Passing the
                // whole argument array lets a "size=N" token set the fish's size.
                local.fishing = server.fishing = null;
                ItemStack fish = stack(a[1], 1, a);
                // The mod is given a copy, separate from the stack that the bag then receives.
                Fishtastic.onItemFished(server, fish.copy());
                server.getInventory().add(fish);
                out.add("Reeled in " + fish.getHoverName().getString());
            }
            case "inventory" -> mc.setScreen(new InventoryScreen(local));
            // "none" becomes -1, meaning no slot is hovered; any other argument must be a slot
            // index.
            case "hover" -> inventoryScreen().hover(a[1].equals("none") ? -1 : Integer.parseInt(a[1]));
            // The key is the first character of the argument, upper-cased and used as the key
            // code, so "press b" holds down 'B' and "release b" lets it go.
            case "press", "release" -> mc.getWindow().setKeyDown(Character.toUpperCase(a[1].charAt(0)), a[0].equals("press"));
            case "tick" -> {
                // Runs one tick by default. Each tick sleeps 50 ms, which is 20 ticks a second. A
                // count of 0 or less runs none.
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    Thread.sleep(50);
                    FishtasticClient.onClientTick();
                }
            }
            case "click" -> {
                // The label is everything after "click " (6 characters), so a label may contain
                // spaces. Matching ignores case, and only the first matching button is pressed.
                // The screen is then printed so its new state shows; a bare "click" throws and is
                // reported.
                String label = line.substring(6).strip();
                widgets().stream().filter(w -> w instanceof Button b && b.getMessage().getString().equalsIgnoreCase(label))
                        .findFirst().map(Button.class::cast).orElseThrow(() -> new IllegalArgumentException("no button " + label)).onPress();
                screen(out);
            }
            // Everything after "type " (5 characters), inner spaces included, goes into the first
            // text box on the screen.
            case "type" -> widgets().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no text box")).insertText(line.substring(5));
            case "close" -> {
                // Close does nothing in the world. Otherwise the screen's own onClose decides
                // where to go, for example back to a parent screen.
                if (mc.screen != null) mc.screen.onClose();
            }
            case "screen" -> screen(out);
            case "tooltip" -> {
                // The tooltip starts with the stack's name, and the mod appends its lines after
                // it, as it would for a real tooltip.
                ItemStack stack = local.getInventory().getItem(Integer.parseInt(a[1]));
                List<Component> lines = new ArrayList<>(List.of(stack.getHoverName()));
                FishtasticClient.onItemTooltip(stack, lines);
                lines.forEach(l -> out.add(l.getString()));
            }
            case "render" -> render(out);
            case "inv" -> {
                Inventory bag = local.getInventory();
                // Only non-empty slots are listed. Items dropped in the server level follow the
                // slots.
                for (int i = 0; i < bag.getContainerSize(); i++) {
                    if (!bag.getItem(i).isEmpty()) out.add("slot " + i + ": " + describe(bag.getItem(i)));
                }
                server.level().drops.forEach(d -> out.add("dropped: " + describe(d)));
            }
            case "party" -> {
                CompanionParty party = CompanionStorage.party(local);
                // Slots are shown numbered from 1, while the party indexes them from 0.
                for (int i = 0; i < CompanionParty.SIZE; i++) out.add((i + 1) + ": " + describe(party.get(i)));
            }
            case "chat" -> {
                // Clearing after printing means each server message is shown only once.
                server.messages.forEach(m -> out.add(m.getString()));
                server.messages.clear();
            }
            case "move" -> {
                // Both sides get the same position, so server logic such as zone lookup and client
                // rendering agree.
                double x = Double.parseDouble(a[1]), y = Double.parseDouble(a[2]), z = Double.parseDouble(a[3]);
                server.setPos(x, y, z);
                local.setPos(x, y, z);
            }
            case "biome" -> {
                // The biome is set on both levels so that server zone checks and client code see
                // the same place.
                server.level().setBiome(Identifier.parse(a[1]));
                local.level().setBiome(Identifier.parse(a[1]));
            }
            default -> throw new IllegalArgumentException("unknown command " + a[0]);
        }
        // Output lines are joined with newlines; no lines give "".
        return String.join("\n", out);
    }

    /** give <item> [count] [size=N], or give pile_of_fish <item>:<count> ... */
    private void give(String[] a, List<String> out) {
        ItemStack stack;
        // Each token after the item name is "item:count". The split happens only at a colon
        // followed by nothing but digits, so "minecraft:cod:3" splits into "minecraft:cod" and
        // "3".
        if (a[1].equals("pile_of_fish")) {
            List<ItemStackTemplate> contents = new ArrayList<>();
            for (int i = 2; i < a.length; i++) {
                String[] part = a[i].split(":(?=\\d+$)");
                contents.add(ItemStackTemplate.fromNonEmptyStack(stack(part[0], Integer.parseInt(part[1]), a)));
            }
            stack = stack(a[1], 1, a);
            FishtasticItemData.setBundleContents(stack, new BundleContents(contents));
        } else {
            // A third token counts as the count unless it is a size token. "give minecraft:cod 5"
            // gives 5, and "give minecraft:cod size=40" gives 1 fish of size 40.
            stack = stack(a[1], a.length > 2 && !a[2].startsWith("size=") ? Integer.parseInt(a[2]) : 1, a);
        }
        // When the bag does not take all of the stack, the stack's count after the add is reported
        // as left over.
        if (!server.getInventory().add(stack)) out.add("Bag full: " + stack.getCount() + " left over");
    }

    static ItemStack stack(String name, int count, String... a) {
        // "pile_of_fish" is shorthand for the mod's own item id; any other name is parsed as an
        // identifier. A name with no registered item throws IllegalArgumentException.
        Identifier id = Identifier.parse(name.equals("pile_of_fish") ? "fishtastic:pile_of_fish" : name);
        Item item = BuiltInRegistries.ITEM.getOptional(id).orElseThrow(() -> new IllegalArgumentException("unknown item " + name));
        ItemStack stack = new ItemStack(item, count);
        // Every "size=" token sets the size component, so with several tokens the last one wins.
        for (String arg : a) if (arg.startsWith("size=")) stack.set(ItemSizeHelper.SIZE, Integer.parseInt(arg.substring(5)));
        return stack;
    }

    private InventoryScreen inventoryScreen() {
        if (mc.screen instanceof InventoryScreen screen) return screen;
        throw new IllegalStateException("the inventory is not open");
    }

    private List<AbstractWidget> widgets() {
        if (mc.screen == null) throw new IllegalStateException("no screen is open");
        return mc.screen.children();
    }

    private void screen(List<String> out) {
        if (mc.screen == null) {
            out.add("(no screen: the world)");
            return;
        }
        out.add("== " + mc.screen.getTitle().getString() + " ==");
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // Mouse position (0,0) and partial tick 0 make the extracted text independent of the
        // pointer. Texts are listed in the order the screen emits them, after a title header.
        mc.screen.extractRenderState(graphics, 0, 0, 0f);
        graphics.texts().forEach(t -> out.add(t.text()));
    }

    /** One frame: what the mod submits. */
    List<SubmitNodeCollector.SubmittedItem> frame() {
        // A fresh collector and an identity pose stack with partial tick 0 capture only what the
        // mod submits in this one frame.
        SubmitNodeCollector nodes = new SubmitNodeCollector();
        FishtasticClient.onRenderWorld(new PoseStack(), nodes, 0f);
        return nodes.items();
    }

    private void render(List<String> out) {
        List<SubmitNodeCollector.SubmittedItem> items = frame();
        Vec3 camera = local.getEyePosition();
        out.add(items.size() + " submitted");
        for (SubmitNodeCollector.SubmittedItem item : items) {
            // Each pose's translation is read as an offset from the player's eyes, so adding it to
            // the eye position prints a world position. The pose's y scale is printed as the
            // length.
            Vector3f at = item.pose().getTranslation(new Vector3f());
            out.add(String.format("%s at %s, %.2f long", BuiltInRegistries.ITEM.getKey(item.stack().getItem()),
                    camera.add(at.x, at.y, at.z), item.pose().getScale(new Vector3f()).y));
        }
    }

    /**
     * Recurses into bundle contents, so a pile prints as its own count and name followed by each
     * inner stack in brackets, for example "1 <pile name> [3 <fish name>]". Size appears only on
     * stacks that have one.
     */
    private static String describe(ItemStack stack) {
        if (stack.isEmpty()) return "(empty)";
        StringBuilder text = new StringBuilder(stack.getCount() + " " + stack.getHoverName().getString());
        if (ItemSizeHelper.hasSize(stack)) text.append(" size ").append(ItemSizeHelper.getSize(stack));
        for (ItemStackTemplate inside : FishtasticItemData.bundleContentsOrEmpty(stack).items()) {
            text.append(" [").append(describe(inside.create())).append("]");
        }
        return text.toString();
    }
}
