package com.velrimex.widget.model;

/**
 * 单选菜单项：展示名称与对应的值，按值判断是否为同一项
 */
public class ChoiceMenuItem<T> {

    private final String name;
    private final T value;

    public ChoiceMenuItem(String name, T value) {
        this.name = name;
        this.value = value;
    }

    /**
     * 只有值的菜单项，用于按值查找
     */
    public ChoiceMenuItem(T value) {
        this(null, value);
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChoiceMenuItem)) {
            return false;
        }
        Object other = ((ChoiceMenuItem<?>) o).value;
        return value == null ? other == null : value.equals(other);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }
}
