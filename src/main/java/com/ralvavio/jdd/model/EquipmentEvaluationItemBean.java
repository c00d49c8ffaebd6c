package com.ralvavio.jdd.model;

import java.io.Serializable;
import java.util.List;

/**
 * One condition question: key names the EvaluatePriceByParamsData field that takes the answer.
 */
public class EquipmentEvaluationItemBean implements Serializable {
    private String key;
    private String title;
    private List<String> options;
    private String selected;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
