package app.device;

import java.util.List;

/**
 * Pair of lists; ListedRequest sends only second and never reads first.
 */
public final class SplitLists {
    public final List first;
    public final List second;

    public SplitLists(List first, List second) {
        this.first = first;
        this.second = second;
    }

    public final List getFirst() {
        return this.first;
    }

    public final List getSecond() {
        return this.second;
    }
}
