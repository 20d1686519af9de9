package com.kwad.sdk.lib.widget;

import java.util.AbstractList;
import java.util.List;

/** A read-only view of a list that always reflects the list it wraps. */
public class ObservableList<T> extends AbstractList<T> {
    private final List<T> list;

    public ObservableList(List<T> list) {
        this.list = list;
    }

    @Override
    public T get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
