package com.ralvavio.jdd.model;

import java.util.List;

public class UserDetail {
    private List<BanksBean> banks;

    public List<BanksBean> getBanks() {
        return banks;
    }
}
