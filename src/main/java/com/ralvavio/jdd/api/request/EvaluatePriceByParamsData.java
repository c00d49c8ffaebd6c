package com.ralvavio.jdd.api.request;

import com.ralvavio.jdd.model.EquipmentEvaluationItemBean;

import java.util.List;

/**
 * The device's condition for pricing. Without any field set, the server prices the user's last
 * evaluation.
 */
public class EvaluatePriceByParamsData extends BaseData {
    private String userId;
    String model;
    String deviceChannel;
    String color;
    String shellState;
    String screenSize;
    String servicePeriod;
    String fixedHistory;
    String screenDisplay;
    String functionQuestion;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Each item's key names the field that takes its chosen answer.
     */
    public static EvaluatePriceByParamsData assessDeviceParam(List<EquipmentEvaluationItemBean> items) {
        EvaluatePriceByParamsData data = new EvaluatePriceByParamsData();
        for (EquipmentEvaluationItemBean item : items) {
            String value = item.getSelected();
            switch (item.getKey()) {
                case "model": data.model = value; break;
                case "deviceChannel": data.deviceChannel = value; break;
                case "color": data.color = value; break;
                case "shellState": data.shellState = value; break;
                case "screenSize": data.screenSize = value; break;
                case "servicePeriod": data.servicePeriod = value; break;
                case "fixedHistory": data.fixedHistory = value; break;
                case "screenDisplay": data.screenDisplay = value; break;
                case "functionQuestion": data.functionQuestion = value; break;
                default: break;
            }
        }
        return data;
    }
}
