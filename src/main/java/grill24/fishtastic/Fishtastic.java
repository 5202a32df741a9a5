/*
 * Sets up the mod's shared parts and serves client requests on the server. init registers the
 * mod's item, the fish-profile registry reader and one server handler per client packet type.
 * Those handlers either change companion or tutorial state through other classes, or reply with a
 * packet built from the player's catches, bond unlocks or the loaded fish profiles. onItemFished
 * is the host's hook for catches; when a catch unlocks a bond it pushes a quest-log update without
 * opening the log. zonesAt turns a place into zones that select ambient fish candidates.
 */
package grill24.fishtastic;

import grill24.FishtasticRegistries;
import grill24.fishtastic.companion.CompanionBondGate;
import grill24.fishtastic.companion.Companions;
import grill24.fishtastic.data.EncyclopediaTiers;
import grill24.fishtastic.data.FishEncyclopediaEntry;
import grill24.fishtastic.data.FishProfile;
import grill24.fishtastic.network.AmbientContextResponsePacket;
import grill24.fishtastic.network.BondCompanionPacket;
import grill24.fishtastic.network.FishEncyclopediaPacket;
import grill24.fishtastic.network.FishtasticTransport;
import grill24.fishtastic.network.QuestLogPacket;
import grill24.fishtastic.network.RenameCompanionPacket;
import grill24.fishtastic.network.RequestAmbientContextPacket;
import grill24.fishtastic.network.RequestFishEncyclopediaPacket;
import grill24.fishtastic.network.RequestQuestLogPacket;
import grill24.fishtastic.network.ReturnCompanionPacket;
import grill24.fishtastic.network.TutorialActionPacket;
import grill24.fishtastic.tutorial.TutorialManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The mod's common start, and the server's side of its packets. */
public final class Fishtastic {
    public static final String MOD_ID = "fishtastic";

    private Fishtastic() {}

    /** Registers the mod's item, its fish-profile registry and a server handler for every packet a client sends. */
    public static void init() {
        FishtasticItems.register();
        // Profiles are parsed by FishProfile::fromJson when datapacks load, so this registration
        // must come before RegistryDataLoader.load.
        RegistryDataLoader.register(FishtasticRegistries.FISH_PROFILE_REGISTRY_KEY, FishProfile::fromJson);
        FishtasticTransport.registerServer(BondCompanionPacket.class, (player, packet) -> {
            Companions.BondResult result = Companions.bond(player, packet.fish(), packet.slot());
            // The bond result's enum name, lower-cased, ends the translation key, and the fish's
            // name is its argument. Every result therefore needs its own key.
            player.sendSystemMessage(Component.translatable(
                    "screen.fishtastic.companion.result." + result.name().toLowerCase(Locale.ROOT), packet.fish().getHoverName()));
        });
        FishtasticTransport.registerServer(ReturnCompanionPacket.class, (player, packet) -> Companions.unequip(player, packet.slot()));
        FishtasticTransport.registerServer(RenameCompanionPacket.class,
                (player, packet) -> Companions.rename(player, packet.slot(), packet.name()));
        FishtasticTransport.registerServer(TutorialActionPacket.class, TutorialManager::handle);
        FishtasticTransport.registerServer(RequestFishEncyclopediaPacket.class,
                (player, packet) -> FishtasticTransport.sendToPlayer(player, new FishEncyclopediaPacket(packet.open(), encyclopedia(player))));
        // An explicit request opens the log (true), unlike the quiet refresh sent after a catch.
        FishtasticTransport.registerServer(RequestQuestLogPacket.class, (player, packet) -> sendQuestLog(player, true));
        FishtasticTransport.registerServer(RequestAmbientContextPacket.class, (player, packet) -> FishtasticTransport.sendToPlayer(
                player, new AmbientContextResponsePacket(packet.session(), ambientCandidates(player))));
    }

    /** Called by the host when a player reels in an item: a fish counts as a catch of its species. */
    public static void onItemFished(ServerPlayer player, ItemStack stack) {
        // Items outside the FISH tag are ignored and record no catch.
        if (!stack.is(FishtasticItemTags.FISH)) return;
        // recordCatch returns true only when a bond unlocks. Only then is the log sent, with open
        // false, so the client cache updates without a screen opening.
        if (CompanionBondGate.recordCatch(player, BuiltInRegistries.ITEM.getKey(stack.getItem()))) {
            // A first catch unlocks a bond, so the client learns the new unlocks.
            sendQuestLog(player, false);
        }
    }

    private static void sendQuestLog(ServerPlayer player, boolean open) {
        FishtasticTransport.sendToPlayer(player, new QuestLogPacket(open, CompanionBondGate.unlocked(player)));
    }

    private static Registry<FishProfile> profiles(ServerPlayer player) {
        return player.level().registryAccess().lookupOrThrow(FishtasticRegistries.FISH_PROFILE_REGISTRY_KEY);
    }

    /** One entry per loaded fish profile, with the player's catches and the fish's tier thresholds. */
    private static List<FishEncyclopediaEntry> encyclopedia(ServerPlayer player) {
        List<FishEncyclopediaEntry> entries = new ArrayList<>();
        // There is one entry per profile key. The catch count comes from the bond gate, and tier
        // thresholds are looked up for that fish in the level's registries.
        for (Identifier fish : profiles(player).keySet()) {
            entries.add(new FishEncyclopediaEntry(fish, CompanionBondGate.catches(player, fish),
                    EncyclopediaTiers.thresholdsFor(player.level().registryAccess(), fish)));
        }
        return entries;
    }

    /** The loaded profiles that live in a zone the player is in, weighted by base weight. */
    private static List<AmbientContextResponsePacket.Candidate> ambientCandidates(ServerPlayer player) {
        Set<FishProfile.Zone> here = zonesAt(player.level(), player.position());
        List<AmbientContextResponsePacket.Candidate> candidates = new ArrayList<>();
        for (var entry : profiles(player).entrySet()) {
            // Not disjoint means the profile shares at least one zone with the place. A profile
            // with zones {RIVER, CAVE} is a candidate in a river biome, and also anywhere below y
            // 0.
            if (!Collections.disjoint(entry.getValue().zones(), here)) {
                candidates.add(new AmbientContextResponsePacket.Candidate(entry.getKey().identifier(), entry.getValue().baseWeight()));
            }
        }
        return candidates;
    }

    /** The zones of a place, from its dimension, biome and height. */
    static Set<FishProfile.Zone> zonesAt(Level level, Vec3 position) {
        // The Nether gives NETHER alone, ignoring biome and height.
        if (level.dimension().equals(Level.NETHER)) return EnumSet.of(FishProfile.Zone.NETHER);
        String biome = level.getBiome(position).path();
        Set<FishProfile.Zone> zones = EnumSet.noneOf(FishProfile.Zone.class);
        // Zones come from substrings of the biome path. "deep_ocean" gives DEEP_OCEAN and
        // "warm_ocean" gives OCEAN. Zones add up, so "frozen_river" at y 130 gives RIVER and
        // HIGH_ALTITUDE. A place matching nothing gives an empty set and therefore no ambient
        // candidates.
        if (biome.contains("ocean")) zones.add(biome.startsWith("deep") ? FishProfile.Zone.DEEP_OCEAN : FishProfile.Zone.OCEAN);
        if (biome.contains("river")) zones.add(FishProfile.Zone.RIVER);
        // Any y below 0 counts as cave whatever the biome; y exactly 0 does not. Likewise y 120 is
        // not high altitude, only heights above it.
        if (biome.contains("cave") || position.y < 0) zones.add(FishProfile.Zone.CAVE);
        if (position.y > 120) zones.add(FishProfile.Zone.HIGH_ALTITUDE);
        return zones;
    }
}
