/*
 * Orders content-rating strings by their position in RequestConfig.CONTENT_RATINGS, so a later
 * entry compares greater. A string that is not in the list, or null, gets index -1 and ranks below
 * every listed one. Two such strings compare equal.
 */
package app.ads.client;

import java.util.Comparator;
import java.util.List;

import adconfig.RequestConfig;

final class ReverseOrderComparator implements Comparator {
    static final ReverseOrderComparator INSTANCE = new ReverseOrderComparator();

    private ReverseOrderComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        String right = (String) second;
        String left = (String) first;
        List list = RequestConfig.CONTENT_RATINGS;
        return list.indexOf(left) - list.indexOf(right);
    }
}
