package com.evtefen.fitnesscoach.bean;

public class FitnessDetailInfo {
    public int videoResourceId;
    public String[] description;
}
