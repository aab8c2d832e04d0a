/*
 * Serializable holder for a list of HelpItemBean entries kept in the field CommontProblem; the
 * list is stored by reference, and an unset list reads as null.
 */
package com.lanvibex.app.bean;

import java.io.Serializable;
import java.util.List;

public class HelpBean implements Serializable {
    private List<HelpItemBean> CommontProblem;

    public List<HelpItemBean> getCommontProblem() {
        return CommontProblem;
    }

    public void setCommontProblem(List<HelpItemBean> commontProblem) {
        CommontProblem = commontProblem;
    }
}
