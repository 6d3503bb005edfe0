package app.priority;

import android.util.SparseArray;

import util.StringBuilderHelper;
import app.transport.PriorityLevel;

import java.util.HashMap;

/**
 * Maps int values to priorities and back.
 */
public final class PriorityMapping {

    public static HashMap<PriorityLevel, Integer> priorityToValue = new HashMap<>();

    public static SparseArray<PriorityLevel> valueToPriority = new SparseArray<>();

    static {
        priorityToValue.put(PriorityLevel.DEFAULT, 0);
        priorityToValue.put(PriorityLevel.VERY_LOW, 1);
        priorityToValue.put(PriorityLevel.HIGHEST, 2);

        for (PriorityLevel priority : priorityToValue.keySet()) {
            valueToPriority.append(priorityToValue.get(priority), priority);
        }
    }

    public static PriorityLevel fromValue(int value) {
        PriorityLevel priority = valueToPriority.get(value);
        if (priority == null) {
            throw new IllegalArgumentException(StringBuilderHelper.concat("Unknown Priority for value ", value));
        }
        return priority;
    }

    public static int toValue(PriorityLevel priority) {
        Integer value = priorityToValue.get(priority);
        if (value == null) {
            throw new IllegalStateException(
                    "PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }
}
