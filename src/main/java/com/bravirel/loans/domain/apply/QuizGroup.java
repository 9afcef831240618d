package com.bravirel.loans.domain.apply;

import java.util.List;

/**
 * A group of quiz questions.
 */
public class QuizGroup implements java.io.Serializable {
    private List<Qask> list;


    public List<Qask> getList() {
        return list;
    }

    public void setList(List<Qask> list) {
        this.list = list;
    }
}
