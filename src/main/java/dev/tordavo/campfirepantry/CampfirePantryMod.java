/*
 * Registers a block-use callback that, when the first checks on the player and world pass and the
 * clicked block matches either of two blocks, moves matching item entities inside a box around
 * that block into the player's inventory. Each stack is inserted as a copy, and the entity is then
 * removed or left holding what did not fit. The total moved decides both the message and the
 * returned result.
 */
package dev.tordavo.campfirepantry;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3965;

public final class CampfirePantryMod implements ModInitializer {
    @Override
    public void onInitialize() {
        // The hand argument is dropped, so using either hand behaves the same.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> collect(player, world, hit));
    }

    /**
     * Every path that moves nothing returns field_5811; field_5812 is returned only after at least
     * one item moved.
     */
    private class_1269 collect(class_1657 player, class_1937 world, class_3965 hit) {
        if (world.method_8608() || !player.method_5715() || player.method_7325()) return class_1269.field_5811;

        class_2338 pos = hit.method_17777();
        if (!world.method_8320(pos).method_27852(class_2246.field_17350)
                && !world.method_8320(pos).method_27852(class_2246.field_23860)) return class_1269.field_5811;

        class_238 area = new class_238(pos).method_1009(3.0D, 2.0D, 3.0D);
        int moved = 0;

        for (class_1542 itemEntity : world.method_8390(class_1542.class, area, entity ->
                isCookedFood(entity.method_6983()))) {
            class_1799 stack = itemEntity.method_6983();
            if (!isCookedFood(stack)) continue;

            // Inserting shrinks the copy by however much fit into the inventory
            class_1799 moving = stack.method_7972();
            player.method_31548().method_7394(moving);
            // Counts only what fit, e.g. a stack of 10 whose copy is left at 6 adds 4.
            moved += stack.method_7947() - moving.method_7947();

            // The entity keeps only the leftover copy, so no item ends up both in the inventory
            // and on the ground.
            if (moving.method_7960()) {
                itemEntity.method_31472();
            } else {
                itemEntity.method_6979(moving);
            }
        }

        if (moved == 0) return class_1269.field_5811;

        // Pluralises by count: 1 gives "item", 3 gives "items".
        player.method_7353(class_2561.method_43470("Campfire pantry: collected " + moved + " nearby cooked item" + (moved == 1 ? "" : "s")), true);
        return class_1269.field_5812;
    }

    /**
     * Used by both the entity query filter and the loop check; a stack passes if any of the eight
     * listed method_31574 tests is true.
     */
    private static boolean isCookedFood(class_1799 stack) {
        return stack.method_31574(class_1802.field_8176)
                || stack.method_31574(class_1802.field_8261)
                || stack.method_31574(class_1802.field_8544)
                || stack.method_31574(class_1802.field_8347)
                || stack.method_31574(class_1802.field_8752)
                || stack.method_31574(class_1802.field_8373)
                || stack.method_31574(class_1802.field_8509)
                || stack.method_31574(class_1802.field_8512);
    }
}
