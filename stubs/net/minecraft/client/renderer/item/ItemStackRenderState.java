// Stand-in for the game: the item to draw, filled by the model resolver.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
    ItemStack stack = ItemStack.EMPTY;

    public void submit(PoseStack poseStack, SubmitNodeCollector nodes, int light, int overlay, int outlineColor) {
        if (!stack.isEmpty()) nodes.submitItem(poseStack.last().pose(), stack, light);
    }
}
