package com.veltavo.luna.presentation.viewmodel.helpers

import android.content.Context
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.LunaComponent

class ComponentRenderHelper(private val context: Context) {

    /**
     * Runs after expansion, so the index passed to initialize is the renderer's position in the
     * final flattened list, not in its source component.
     */
    private fun List<ComponentRenderer>.initRenderers(): List<ComponentRenderer> = onEachIndexed { index, componentRenderer ->
        if (componentRenderer.needsInit()) {
            componentRenderer.initialize(context, index)
        }
    }

    /**
     * Will split a ComponentRenderer into several ComponentRenderer of n items specified by the Step value.
     *
     * @param result stateful object that stores a new list of renderers
     */
    private fun ComponentRenderer.splitRenderer(result: MutableList<ComponentRenderer>) {
        val minSize = 0
        val maxSize = items().size - 1
        val step = step()
        // Starts a copy every step items; with 5 items and step 2, copies start at 0, 2 and 4.
        for (i in minSize..maxSize step step) {
            val newComponentRenderer = copy().apply {
                // The end is not clamped to the item count, so the last copy's range can run past
                // the final item, e.g. 4 until 6 for 5 items.
                setRange(i until this@splitRenderer.step() + i)
            }
            result.add(newComponentRenderer)
        }
    }

    /**
     * Preparerer a ComponentRenderer to render a template,
     * By specifying ranges on components with multiple ComponentItems.
     * And grouping ComponentsItems from the same Key together.
     */
    private fun ComponentRenderer.expandRenderer(): List<ComponentRenderer> {
        val acc = mutableListOf<ComponentRenderer>()
        prepare()
        // Splitting happens only when the items do not fit in one step; otherwise the renderer is
        // passed through as is.
        val shouldSplit = isSplittable() && items().size > step()

        when {
            isGrouped() && shouldSplit -> groupRenderersByKey(acc)
            shouldSplit -> splitRenderer(acc)
            else -> {
                acc += this
            }
        }
        return acc
    }

    /**
     * Collects ComponentRenderers from a list of LunaComponents.
     * So it can be easily consumable by the UI
     * */
    fun collectRenderers(lunaComponents: List<LunaComponent>): List<ComponentRenderer> {
        val componentRenderers = lunaComponents.flatMap { it.renderers() }
        return componentRenderers.flatMap { it.expandRenderer() }.initRenderers()
    }

    /**
     * Items are grouped by the selector's key; without a selector or with no items it falls back
     * to a plain split.
     */
    private fun ComponentRenderer.groupRenderersByKey(result: MutableList<ComponentRenderer>) {
        val groupKey = groupKeySelector()
        val groups = groupKey?.let { items().groupBy(it) }
        if (groups != null && groups.isNotEmpty()) {
            groups.forEach { (key, componentItems) ->
                val minSize = 0
                val maxSize = componentItems.size - 1
                val step = step()
                for (i in minSize..maxSize step step) {
                    // Ranges index into the full items list, so the chunk's start is the position
                    // of its first item there.
                    val offset = items().indexOf(componentItems[i])
                    val remaining = componentItems.size + offset - i
                    // The end is capped at remaining, which for a contiguous group equals the
                    // index just after the group's last item, so a chunk never runs into the next
                    // group.
                    val range = offset until (step() + offset).coerceAtMost(remaining)
                    val newComponentRenderer = copy().apply {
                        setRange(range)
                        /**
                         * Only the renderer that starts with the first item of a group gets the group key.
                         */
                        setGroupKey(if (i <= minSize) key else null)
                    }
                    result.add(newComponentRenderer)
                }
            }
        } else {
            splitRenderer(result)
        }
    }
}
