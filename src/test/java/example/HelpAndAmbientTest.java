/*
 * Checks through scripted client input the help menu's tutorial replays and dismiss, the
 * encyclopedia and quest log screens built from server answers, and ambient fish that follow the
 * player's biome, position and client config. The last test swaps in a recording transport to
 * answer ambient requests by hand.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import grill24.fishtastic.client.CompanionScreen;
import grill24.fishtastic.client.FishtasticClientConfig;
import grill24.fishtastic.client.TutorialHelpScreen;
import grill24.fishtastic.client.ambient.ClientAmbientFish;
import grill24.fishtastic.network.AmbientContextResponsePacket;
import grill24.fishtastic.network.FishtasticTransport;
import grill24.fishtastic.network.RequestAmbientContextPacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Jobs 3 to 6: the help menu and its replays, the encyclopedia, the quest log, ambient fish. */
class HelpAndAmbientTest {
    final ExampleHost h = new ExampleHost();

    @Test
    void helpMenuReplaysAndDismissesTutorials() throws Exception {
        // While a line is cast, the menu's first button, the fishing replay, is disabled and its
        // tooltip says why.
        h.run("cast", "press h", "tick", "release h");
        assertInstanceOf(TutorialHelpScreen.class, h.mc.screen);
        AbstractWidget fishing = h.mc.screen.children().get(0);
        assertFalse(fishing.active);
        assertEquals("Finish your catch first", fishing.getTooltip().message().getString());
        // Once the catch is reeled the replay works, closes the menu and sends the fishing hint.
        h.run("reel cod", "close", "press h", "tick", "release h", "click Replay fishing tutorial");
        assertNull(h.mc.screen);
        assertTrue(h.run("chat").endsWith("Tutorial: cast into water, wait for a bite, then reel in."));
        // The Companions button opens the companion screen and starts that tutorial's first hint.
        h.run("press h", "tick", "release h", "click Companions");
        assertInstanceOf(CompanionScreen.class, h.mc.screen);
        assertTrue(h.run("chat").startsWith("Tutorial: hold the bond key over"));
        // After dismissing, a bond must add nothing to chat, although it would otherwise advance
        // the companion tutorial.
        h.run("close", "click Dismiss all tutorials", "give cod 3");
        assertNull(h.mc.screen);
        grill24.fishtastic.companion.Companions.bond(h.server, ExampleHost.stack("cod", 1));
        assertEquals("", h.run("chat"));
        // The encyclopedia hint still arrives when it is opened after a dismiss.
        h.run("press h", "tick", "release h", "click Encyclopedia");
        assertTrue(h.run("chat").startsWith("Tutorial: every catch"));
    }

    @Test
    void encyclopediaAndQuestLogShowTheServersAnswers() throws Exception {
        // Two cod and one salmon: the screen reports one of five sections unlocked for cod at two
        // catches, none for salmon at one.
        h.run("reel cod", "reel cod", "reel salmon", "press h", "tick", "release h", "click Encyclopedia");
        assertTrue(h.run("screen").contains("Cod: 2 caught, 1 of 5 sections unlocked"), h.run("screen"));
        assertTrue(h.run("screen").contains("Salmon: 1 caught, 0 of 5"));
        h.run("click Done", "click Quest log");
        // The quest log lists species as unlocked or locked for bonding, and Done returns to the
        // help menu.
        assertTrue(h.run("screen").contains("Salmon: bond unlocked\nTropical Fish: catch one to unlock its bond"), h.run("screen"));
        h.run("click Done");
        assertInstanceOf(TutorialHelpScreen.class, h.mc.screen);
    }

    Set<Identifier> ambientSpecies() {
        // The distinct species drawn in the current frame, as item ids.
        return Set.copyOf(h.frame().stream().map(i -> BuiltInRegistries.ITEM.getKey(i.stack().getItem())).toList());
    }

    @Test
    void ambientFishLiveWhereThePlayerIs() throws Exception {
        // Three ticks in an ocean give 12 ambient fish, all of ocean species.
        h.run("biome ocean", "tick 3");
        assertEquals(12, h.frame().size());
        assertTrue(Set.of(id("cod"), id("tropical_fish"), id("pufferfish")).containsAll(ambientSpecies()));
        // A 10-block move in a river still shows the earlier species; only after a further 80
        // blocks is every fish salmon.
        h.run("biome river", "move 10 0 0", "tick 2");
        assertNotEquals(Set.of(id("salmon")), ambientSpecies());
        h.run("move 80 0 0", "tick 2");
        assertEquals(Set.of(id("salmon")), ambientSpecies());
        Path config = Files.createTempFile("fishtastic", ".properties");
        // Density 1 lowers the frame from 12 fish to 4.
        Files.writeString(config, "ambientFishDensity=1");
        FishtasticClientConfig.load(config);
        h.run("tick");
        assertEquals(4, h.frame().size());
        // Turning ambient fish off empties the frame and disarms natural spawning.
        Files.writeString(config, "ambientFish=false");
        FishtasticClientConfig.load(config);
        h.run("tick");
        assertTrue(h.frame().isEmpty() && !ClientAmbientFish.naturalArmed());
        // With no config file and the fishtastic.dev property unset, neither natural spawning nor
        // the development view starts.
        FishtasticClientConfig.load(Path.of("absent"));
        assertFalse(ClientAmbientFish.startNatural() || ClientAmbientFish.useDevelopmentView(null));
    }

    @Test
    void anAnswerForAnOlderSessionIsDropped() throws Exception {
        // Records each client request instead of delivering it, so the test answers them itself.
        List<Record> asked = new java.util.ArrayList<>();
        FishtasticTransport.install(new FishtasticTransport.Channel() {
            public void toServer(Record packet) {
                asked.add(packet);
            }

            public void toPlayer(ServerPlayer player, Record packet) {}
        });
        // Entering the ocean and then moving 100 blocks each send a request, two in all, each with
        // its own session number.
        h.run("biome ocean", "tick", "move 100 0 0", "tick", "tick");
        assertEquals(2, asked.size());
        for (Record request : asked) {
            // Both answers offer only cod; the one for the first, outdated session must draw
            // nothing, while the current one yields 12 fish.
            FishtasticTransport.receiveOnClient(new AmbientContextResponsePacket(((RequestAmbientContextPacket) request).session(),
                    List.of(new AmbientContextResponsePacket.Candidate(id("cod"), 1))));
            h.run("tick");
            assertEquals(request == asked.get(0) ? 0 : 12, h.frame().size());
        }
    }

    /**
     * Ids in the game's default namespace, used as species keys.
     */
    static Identifier id(String path) {
        return Identifier.withDefaultNamespace(path);
    }
}
