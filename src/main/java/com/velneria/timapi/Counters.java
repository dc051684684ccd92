/*
 * Groups the Counter entries reported for one CounterType together with its seqCounter number;
 * every field is final and set once in the constructor.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.CounterType;

import java.util.Collections;
import java.util.List;

/**
 * Structure that represents the management entries for a single counter.
 */
public class Counters {
    private final CounterType counterType;
    private final int seqCounter;
    private final List<Counter> counters;

    public Counters(CounterType counterType, int seqCounter, List<Counter> counters) {
        this.counterType = counterType;
        this.seqCounter = seqCounter;
        // Read-only view over the caller's list: changes through getCounters are rejected, edits
        // to the passed list stay visible, and a null list throws NullPointerException.
        this.counters = Collections.unmodifiableList(counters);
    }

    public CounterType getCounterType() {
        return counterType;
    }

    public int getSeqCounter() {
        return seqCounter;
    }

    public List<Counter> getCounters() {
        return counters;
    }

    @Override
    public String toString() {
        return getClass().getCanonicalName() + "(counterType=" + counterType + " seqCounter=" + seqCounter + " counters=" + counters + ")";
    }
}
