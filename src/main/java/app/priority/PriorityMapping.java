/*
 * Two-way static lookup between three datatransport Priority constants and ints, filled once in
 * the static block; each direction throws when its input has no mapping.
 */
package app.priority;

import android.util.SparseArray;

import util.StringBuilderHelper;
import com.google.android.datatransport.Priority;

import java.util.HashMap;

/**
 * Maps int values to priorities and back.
 */
public final class PriorityMapping {

    public static HashMap<Priority, Integer> priorityToValue = new HashMap<>();

    public static SparseArray<Priority> valueToPriority = new SparseArray<>();

    static {
        priorityToValue.put(Priority.DEFAULT, 0);
        priorityToValue.put(Priority.VERY_LOW, 1);
        priorityToValue.put(Priority.HIGHEST, 2);

        // The reverse table is derived from the forward map so the two stay consistent;
        // SparseArray.append also accepts keys arriving out of order, which HashMap iteration
        // allows.
        for (Priority priority : priorityToValue.keySet()) {
            valueToPriority.append(priorityToValue.get(priority), priority);
        }
    }

    public static Priority fromValue(int value) {
        Priority priority = valueToPriority.get(value);
        // For example, fromValue(2) returns HIGHEST, while fromValue(3) has no entry and throws.
        if (priority == null) {
            throw new IllegalArgumentException(StringBuilderHelper.concat("Unknown Priority for value ", value));
        }
        return priority;
    }

    public static int toValue(Priority priority) {
        Integer value = priorityToValue.get(priority);
        // Reached only for a Priority that the static block did not map, or for null.
        if (value == null) {
            throw new IllegalStateException(
                    "PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }
}
