/*
 * Creates a PriorityQueue ordered by the given comparator; a null comparator makes it use natural
 * ordering.
 */
package app.measurement;

import java.util.Comparator;
import java.util.PriorityQueue;

public final class PriorityQueueFactory {
    public static PriorityQueue newPriorityQueue(Comparator comparator) {
        return new PriorityQueue(comparator);
    }
}
