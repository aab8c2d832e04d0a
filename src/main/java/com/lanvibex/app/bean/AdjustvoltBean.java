/*
 * Holds a single adjustVolt double, 0.0 until set.
 */
package com.lanvibex.app.bean;

public class AdjustvoltBean {

        private double adjustVolt;

        public double getAdjustVolt() {
            return adjustVolt;
        }

        public void setAdjustVolt(double adjustVolt) {
            this.adjustVolt = adjustVolt;
        }

}
