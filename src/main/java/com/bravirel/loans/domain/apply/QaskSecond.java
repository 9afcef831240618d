package com.bravirel.loans.domain.apply;

import java.util.List;

/**
 * Answer of a question; choosing it can open child questions.
 */
public class QaskSecond extends ApplySelectDomain {
    private List<QaskThird> children;

    public List<QaskThird> getChildren() {
        return children;
    }

    public void setChildren(List<QaskThird> children) {
        this.children = children;
    }
}
